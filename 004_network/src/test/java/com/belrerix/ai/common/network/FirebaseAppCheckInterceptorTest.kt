/*
 * Checks FirebaseAppCheckInterceptor. The token from the FirebaseAppCheck singleton must go out in
 * the X-Firebase-AppCheck header, and with no token the call must fail before it reaches the
 * server. tearDown resets the token, so a token set in one test is gone for the next.
 */
package com.belrerix.ai.common.network

import com.google.firebase.appcheck.FirebaseAppCheck
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

/** The main looper runs on a thread of its own, so the token listeners run while a call waits. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class FirebaseAppCheckInterceptorTest {
    /**
     * Each test gets its own server with one queued response, enough for the single call that can
     * reach it.
     */
    private val server = MockWebServer().apply { enqueue(MockResponse()) }
    private val client = OkHttpClient.Builder().addInterceptor(FirebaseAppCheckInterceptor()).build()
    private val request = Request.Builder().url(server.url("/")).build()

    @After
    fun tearDown() {
        FirebaseAppCheck.getInstance().token = null
        server.shutdown()
    }

    @Test
    fun `app check token goes in its header`() {
        FirebaseAppCheck.getInstance().token = "app-check-1"
        client.newCall(request).execute().close()
        assertEquals("app-check-1", server.takeRequest().getHeader("X-Firebase-AppCheck"))
    }

    @Test
    fun `no token fails the call before it is sent`() {
        // With no token set, the token task fails, and the call surfaces this as an IOException,
        // the type OkHttp's execute throws for failed calls.
        assertThrows(IOException::class.java) { client.newCall(request).execute() }
        assertEquals(0, server.requestCount)
    }
}
