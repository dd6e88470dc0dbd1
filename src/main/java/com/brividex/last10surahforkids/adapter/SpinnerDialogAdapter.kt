/*
 * Builds the dropdown rows shown in a dialog, inflating a dialog-specific row layout and filling
 * its image and label from the image and translation arrays at the same index. The row count
 * follows the translation array, so each of those indexes must also hold a non-null image
 * resource.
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

class SpinnerDialogAdapter(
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
     * Hands back the index instead of the text, matching getItemId, so callers resolve the entry
     * from their own arrays.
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

    override fun getView(pos: Int, convertView: View?, parent: ViewGroup?): View {
        val rowItem = LayoutInflater.from(context).inflate(R.layout.spinner_single_row_dialog, parent, false)
        val spinnerImage = rowItem.findViewById<ImageView>(R.id.imgSpinnerDialog)
        val spinnerTranslation = rowItem.findViewById<TextView>(R.id.tvSpinnerDialog)
        spinnerImage.setImageResource(imagesArray!![pos]!!)
        spinnerTranslation.setText(translationArray!![pos])
        return rowItem
    }

}
