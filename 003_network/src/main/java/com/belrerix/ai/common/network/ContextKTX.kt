/*
 * Reports whether the device has a usable connection through ConnectivityManager, using the
 * capability-based check on API 23 and later and the older NetworkInfo check below that; the
 * JvmName makes Java callers see these functions on NetworkHandlerKt.
 */
@file:JvmName("NetworkHandlerKt")

package com.belrerix.ai.common.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Returns true if the device is connected to the internet either through WIFI or a Cellular network.
 */
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        // Only Wi-Fi or cellular transports count here, so a network that has only an ethernet
        // transport returns false.
        return (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
    } else {
        val activeNetwork = connectivityManager.activeNetworkInfo ?: return false
        // The legacy path accepts any network type, and a network that is still connecting also
        // counts as available.
        return activeNetwork.isConnectedOrConnecting
    }
}
