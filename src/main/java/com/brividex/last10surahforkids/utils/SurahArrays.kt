package com.brividex.last10surahforkids.utils

import com.brividex.last10surahforkids.R

object SurahArrays {
    // The recitations, in the order of the surah list.
    val surahPlayerArray = intArrayOf(
        R.raw.surah_al_feel, R.raw.surah_quraish, R.raw.surah_mauoon, R.raw.surah_kauthar, R.raw.surah_kafirun,
        R.raw.surah_nasr, R.raw.surah_masad, R.raw.surah_ikhlas, R.raw.surah_falaq, R.raw.surah_nas
    )
}
