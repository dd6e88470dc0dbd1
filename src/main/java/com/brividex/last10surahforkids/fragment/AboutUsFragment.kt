package com.brividex.last10surahforkids.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.brividex.last10surahforkids.FontSingleton
import com.brividex.last10surahforkids.R

import java.util.Calendar

class AboutUsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_about_us, container, false)

        // Read from the device clock each time the view is created, so the range always ends at
        // the device's current year, concatenated as plain digits.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val tvCopyRight = view.findViewById<TextView>(R.id.tvCopyRight)
        tvCopyRight.text = "copyright © 2018-" + year

        val btnTitle = view.findViewById<Button>(R.id.btnAboutUsTitle)


        // context!! holds here because a fragment is attached to its host during onCreateView.
        val anjaElianeFont = FontSingleton(context!!).typefaceAnjaEliane
        btnTitle.typeface = anjaElianeFont

        return view
    }
}
