/*
 * Reports whether the active network is connected, and returns false when there is no active
 * network, since null is not equal to true.
 */
package com.brividex.last10surahforkids.utils

import android.content.Context
import android.net.ConnectivityManager

object ConnectionStatus {
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
