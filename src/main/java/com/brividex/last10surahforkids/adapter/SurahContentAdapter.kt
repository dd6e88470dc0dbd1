/*
 * Shows a surah verse by verse in a RecyclerView, each row holding Arabic text, a translation and
 * optionally a transliteration, with sizes and fonts read from AppPreference. Two independent
 * highlight sources feed each row: itemArray, which select, deselect and deselectAllRow set to
 * track the playing verse, and the shared clickedRows map that taps toggle. Binding ORs both to
 * set the row's selected state. The three text arrays are read at the same index, while the row
 * count follows the Arabic array.
 */
package com.brividex.last10surahforkids.adapter

import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brividex.last10surahforkids.FontSingleton
import com.brividex.last10surahforkids.R
import com.brividex.last10surahforkids.utils.AppPreference
import java.util.Locale

class SurahContentAdapter(
    ctx: Context,
    lang: String,
    surahArabic: Array<String?>,
    surahTranslation: Array<String?>,
    surahTransliteration: Array<String?>
): RecyclerView.Adapter<SurahContentAdapter.SurahContentView>() {

    var context: Context?
    var language: String = ""
    var surahArabicArray: Array<String?>?
    var surahTranslationArray: Array<String?>?
    var surahTransliterationArray: Array<String?>?
    var appPreference: AppPreference?
    var itemArray: ArrayList<Boolean>?
    var fontSize = 18f

    init {
        context = ctx
        surahArabicArray = surahArabic
        surahTranslationArray = surahTranslation
        surahTransliterationArray = surahTransliteration
        language = lang
        appPreference = AppPreference.getInstance(context!!)
        itemArray = ArrayList<Boolean>(surahArabicArray!!.size)
        // The ArrayList constructor only reserves capacity, so this loop adds one false per verse;
        // without it, the later index assignments in select and deselect would go out of range.
        for (i in surahArabic.indices) {
            itemArray!!.add(i, false)
        }
        // Text size for translation/transliteration derived from the Arabic font size setting
        if (appPreference!!.fontSize > 20 && appPreference!!.fontSize <= 25){
            // For example, a stored size of 28 falls in the second band and gives 23f, while sizes
            // of 20 or below match no band and keep the 18f default.
            fontSize = 18f
        } else if (appPreference!!.fontSize > 25 && appPreference!!.fontSize <= 30){
            fontSize = 23f
        } else if (appPreference!!.fontSize > 30 && appPreference!!.fontSize <= 35){
            fontSize = 26f
        } else if (appPreference!!.fontSize > 35){
            fontSize = 32f
        }
        // Constructing any adapter replaces the companion map, so taps highlighted through an
        // earlier instance are cleared for every instance.
        clickedRows = SparseBooleanArray()
    }

    override fun getItemCount(): Int {
        return surahArabicArray!!.size
    }

    override fun onBindViewHolder(holder: SurahContentView, position: Int) {
        // A row is selected while the recitation is on it or while a tap has highlighted it.
        val isSelected = itemArray!![position] || clickedRows!![position, false]
        holder.rowBackground.setSelected(isSelected)
        if (appPreference!!.isTransliterationEnable) {
            val titleTransliteration = surahTransliterationArray!![position]!!.toUpperCase(Locale.getDefault())
            holder.tvSurahTransliteration.text = titleTransliteration
            holder.tvSurahTransliteration.textSize = fontSize
        } else {
            holder.tvSurahTransliteration.visibility = View.GONE
        }
        // Position 0 shows no number, so numbering starts at 1 on the second row; the else branch
        // restores visibility because a recycled holder may have been hidden here.
        if (position == 0) {
            holder.tvRowNum.visibility = View.GONE
        } else {
            holder.tvRowNum.visibility = View.VISIBLE
            holder.tvRowNum.text = position.toString()
        }
        holder.tvSurahArabic.setTypeface(FontSingleton(context!!).arabicFont)
        holder.tvSurahArabic.text = surahArabicArray!![position]
        // The Arabic text uses the stored size directly, while the translation and transliteration
        // use the banded fontSize computed in init.
        holder.tvSurahArabic.textSize = appPreference!!.fontSize.toFloat()
        holder.tvSurahTranslation.text = surahTranslationArray!![position]
        holder.tvSurahTranslation.textSize = fontSize
        // A language matching none of the four constants leaves whatever typeface the view already
        // had.
        when {
            language == AppPreference.TRANSLATION_BENGALI -> {
                holder.tvSurahTranslation.setTypeface(FontSingleton(context!!).bengaliFont)
            }
            language == AppPreference.TRANSLATION_HINDI -> {
                holder.tvSurahTranslation.setTypeface(FontSingleton(context!!).hindiFont)
            }
            language == AppPreference.TRANSLATION_URDU -> {
                holder.tvSurahTranslation.setTypeface(FontSingleton(context!!).urduFont)
            }
            language == AppPreference.TRANSLATION_ENGLISH -> {
                holder.tvSurahTranslation.setTypeface(FontSingleton(context!!).xbZarFont)
            }
        }
        // The listener captures the position from this bind and changes the view's selected state
        // directly, without notifying the adapter.
        holder.rowBackground.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Entries are deleted instead of being set to false, so clickedRows only ever
                // holds true values.
                if (clickedRows!![position, false]) {
                    clickedRows!!.delete(position)
                    holder.rowBackground.setSelected(false)
                } else {
                    clickedRows!!.put(position, true)
                    holder.rowBackground.setSelected(true)
                }
            }

        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SurahContentView {
        val view = LayoutInflater.from(context).inflate(R.layout.surah_content_single_row, parent, false)
        return SurahContentView(view)
    }

    class SurahContentView(itemView: View): RecyclerView.ViewHolder(itemView) {
        var tvSurahArabic = itemView.findViewById<TextView>(R.id.tvSurahArabicContent)
        var tvSurahTranslation = itemView.findViewById<TextView>(R.id.tvSurahTranslation)
        var tvSurahTransliteration = itemView.findViewById<TextView>(R.id.tvSurahTransliteration)
        var tvRowNum = itemView.findViewById<TextView>(R.id.tvRowNum)
        var rowBackground = itemView.findViewById<LinearLayout>(R.id.surahContentRootLayout)
    }

    /**
     * Marks a verse as current and clears the one before it, so stepping forward one verse at a
     * time keeps one row highlighted. For example, select(3) sets index 3 and clears index 2, and
     * each changed row is rebound through notifyItemChanged.
     */
    fun select(pos: Int) {
        itemArray!![pos] = true
        notifyItemChanged(pos)
        if (pos != 0) {
            itemArray!![pos - 1] = false
            notifyItemChanged(pos - 1)
        }
    }

    /**
     * Clears only the playing mark, so a tap highlight on the same row keeps it selected after
     * rebinding.
     */
    fun deselect(pos: Int) {
        itemArray!![pos] = false
        notifyItemChanged(pos)
    }

    /**
     * Clears itemArray only and leaves clickedRows untouched, then rebinds every row.
     */
    fun deselectAllRow() {
        for (i in surahArabicArray!!.indices) {
            itemArray!![i] = false
        }
        notifyDataSetChanged()
    }

    companion object {
        // Rows toggled by clicking, shared across adapter instances
        var clickedRows: SparseBooleanArray? = null
    }
}
