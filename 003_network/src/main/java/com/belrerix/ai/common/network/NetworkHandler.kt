package com.belrerix.ai.common.network

import android.content.Context

/**
 * Holds a Context so that callers can check connectivity without keeping one themselves.
 */
class NetworkHandler(private val context: Context) {

    fun isConnected() = context.isNetworkAvailable()
}
