/*
 * Loads six typefaces from the app's font assets as soon as an instance is built and exposes each
 * through a property that returns it as non-null; getInstance keeps a further instance in a field
 * of the object it is called on.
 */
package com.brividex.last10surahforkids

import android.content.Context
import android.graphics.Typeface

class FontSingleton(context: Context) {

    var singleton: FontSingleton? = null
    var ctx: Context? = context
    var typefaceAnjaEliane: Typeface? = Typeface.createFromAsset(context.assets, "fonts/anjaeliane.ttf")
    var typefaceXbZar: Typeface? = Typeface.createFromAsset(ctx!!.assets, "fonts/xbzar.ttf")
    var typefaceBengali: Typeface? = Typeface.createFromAsset(ctx!!.assets, "fonts/bengali.ttf")
    var typefaceHindi: Typeface? = Typeface.createFromAsset(ctx!!.assets, "fonts/hindi.TTF")
    var typefaceUrdu: Typeface? = Typeface.createFromAsset(ctx!!.assets, "fonts/nafeesweb.ttf")
    var typefaceArabic: Typeface? = Typeface.createFromAsset(ctx!!.assets, "fonts/PDMSSaleemQuranFontsigned.ttf")

    /**
     * The cache is an instance field, so the first call on each object builds a new FontSingleton
     * from ctx, loading all six fonts again, and later calls on that object return it.
     */
    fun getInstance(): FontSingleton {
        if (singleton == null) {
            singleton = FontSingleton(ctx!!)
        }
        return singleton!!
    }

    /**
     * Each of these getters throws a NullPointerException if its matching var has been set to null
     * since construction.
     */
    val anjaElianeFont: Typeface get() {
        return typefaceAnjaEliane!!
    }

    val xbZarFont: Typeface get() {
        return typefaceXbZar!!
    }

    val urduFont: Typeface get() {
        return typefaceUrdu!!
    }

    val hindiFont: Typeface get() {
        return typefaceHindi!!
    }

    val bengaliFont: Typeface get() {
        return typefaceBengali!!
    }

    val arabicFont: Typeface get() {
        return typefaceArabic!!
    }
}
