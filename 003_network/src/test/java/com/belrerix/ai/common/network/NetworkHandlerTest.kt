/*
 * Checks NetworkHandler.isConnected and isNetworkAvailable against Robolectric's shadow
 * ConnectivityManager, setting the capabilities of the active network for each transport. Each
 * check builds a new NetworkHandler on the same application context, so only the capabilities set
 * just before it count.
 */
package com.belrerix.ai.common.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class NetworkHandlerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(ConnectivityManager::class.java)!!

    private fun connectedOver(transport: Int): Boolean {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(transport)
        // The capabilities hold a single transport each time, so each result depends on that
        // transport alone.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        return NetworkHandler(context).isConnected()
    }

    @Test
    fun `online over wifi or cellular only`() {
        assertEquals(true, connectedOver(NetworkCapabilities.TRANSPORT_WIFI))
        assertEquals(true, connectedOver(NetworkCapabilities.TRANSPORT_CELLULAR))
        // Ethernet counts as not connected; only wifi and cellular are accepted.
        assertEquals(false, connectedOver(NetworkCapabilities.TRANSPORT_ETHERNET))
    }

    @Test
    fun `offline with no active network`() {
        connectedOver(NetworkCapabilities.TRANSPORT_WIFI)
        // Clearing the active network info makes isNetworkAvailable false, even though wifi
        // capabilities were set just before.
        shadowOf(manager).setActiveNetworkInfo(null)
        assertEquals(false, context.isNetworkAvailable())
    }
}
