package com.belrerix.ai.common.network

import com.google.firebase.appcheck.FirebaseAppCheck
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class FirebaseAppCheckInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // Blocks the calling thread until the App Check token is available
        runBlocking {
            // A null token sends the request without the header; a failed fetch throws an
            // IOException here and the request is never sent.
            getToken()?.let { token ->
                request = request.newBuilder()
                        .addHeader(NetworkConstants.HEADER_AUTHORIZATION_APP_CHECK, token)
                        .build()
            }
        }

        return chain.proceed(request)
    }

    /**
     * False reuses the cached token until it expires rather than forcing a refresh.
     */
    private suspend fun getToken(): String? = suspendCoroutine { continuation ->
        FirebaseAppCheck.getInstance()
                .getAppCheckToken(false)
                .addOnSuccessListener {
                    continuation.resume(it.token)
                }.addOnFailureListener {
                    continuation.resumeWithException(IOException(it))
                }
    }
}
