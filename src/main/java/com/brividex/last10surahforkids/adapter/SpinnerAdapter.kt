/*
 * Backs a spinner whose rows each show an image resource next to a translation label, reading
 * index i from two parallel arrays. The row count comes from the translation array alone, so the
 * image array must hold at least as many non-null entries or getView fails.
 */
package com.brividex.last10surahforkids.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.brividex.last10surahforkids.R

class SpinnerAdapter(
    ctx: Context,
    translation: Array<String?>,
    imageArray: Array<Int?>
) : BaseAdapter() {
    var context: Context?
    var translationArray: Array<String?>?
    var imagesArray: Array<Int?>?

    init {
        context = ctx
        translationArray = translation
        imagesArray = imageArray
    }

    /**
     * Returns the position itself rather than an array element, so a selection listener receives
     * the index and looks the entry up itself.
     */
    override fun getItem(pos: Int): Any {
        return pos
    }

    override fun getItemId(pos: Int): Long {
        return pos.toLong()
    }

    override fun getCount(): Int {
        return translationArray!!.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rowItem = LayoutInflater.from(context).inflate(R.layout.spinner_single_row, parent, false)
        val spinnerImage = rowItem.findViewById<ImageView>(R.id.imgSpinner)
        val spinnerTranslation = rowItem.findViewById<TextView>(R.id.tvSpinner)
        spinnerImage.setImageResource(imagesArray!![position]!!)
        spinnerTranslation.setText(translationArray!![position])
        return rowItem
    }
}
