/*
 * Checks FirebaseUserIdTokenInterceptor by sending real calls through an OkHttpClient to a
 * MockWebServer and reading the Authorization header that arrives. The signed-in user is set
 * directly on the FirebaseAuth singleton. tearDown clears that user, so a user from one test is
 * not still signed in during the next.
 */
package com.belrerix.ai.common.network

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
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
class FirebaseUserIdTokenInterceptorTest {
    private val server = MockWebServer()
    private val client = OkHttpClient.Builder().addInterceptor(FirebaseUserIdTokenInterceptor()).build()
    private val request = Request.Builder().url(server.url("/")).build()

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().currentUser = null
        server.shutdown()
    }

    private fun authorizationSent(): String? {
        // One response is queued for each call, so the server answers exactly this call.
        server.enqueue(MockResponse())
        client.newCall(request).execute().close()
        // takeRequest returns the request as the server received it, headers included.
        return server.takeRequest().getHeader("Authorization")
    }

    @Test
    fun `signed-in user's token goes as a bearer header`() {
        FirebaseAuth.getInstance().currentUser = FirebaseUser("id-token-1")
        assertEquals("Bearer id-token-1", authorizationSent())
    }

    @Test
    fun `no header while nobody is signed in`() {
        assertEquals(null, authorizationSent())
    }

    @Test
    fun `a failed token refresh fails the call as a network error, before it is sent`() {
        // A user with a null token makes getIdToken return a failed task.
        FirebaseAuth.getInstance().currentUser = FirebaseUser(null)
        assertThrows(IOException::class.java) { client.newCall(request).execute() }
        // No request reached the server, so the call failed in the interceptor before it was sent.
        assertEquals(0, server.requestCount)
    }
}
