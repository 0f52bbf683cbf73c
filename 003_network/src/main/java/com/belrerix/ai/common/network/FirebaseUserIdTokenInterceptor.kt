/*
 * Adds a Firebase ID token to each outgoing OkHttp request as a bearer Authorization header.
 * intercept blocks on getToken, which turns the Firebase task callbacks into a suspending call;
 * when no user is signed in, the request goes out unchanged.
 */
package com.belrerix.ai.common.network

import com.google.firebase.auth.FirebaseAuth
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class FirebaseUserIdTokenInterceptor : Interceptor {
    
    private companion object {
        /**
         * Passing false lets Firebase return its cached token, which it refreshes only after the
         * cached one has expired.
         */
        @Deprecated("")
        const val FORCE_REFRESH_TOKEN = false
    }
    
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Blocks the OkHttp thread until the token task finishes. A token failure is thrown from
        // here as an IOException, and the request is never sent.
        runBlocking {
            // A null token, either from no signed-in user or from a null result token, leaves the
            // request without the header.
            getToken()?.let {
                request = request.newBuilder()
                    .addHeader(
                        NetworkConstants.HEADER_AUTHORIZATION,
                        "${NetworkConstants.HEADER_AUTHORIZATION_VALUE}$it"
                    )
                    .build()
            }
        }
        return chain.proceed(request)
    }
    
    private suspend fun getToken(): String? {
        // Each branch resumes the continuation exactly once; a task that never completed would
        // keep intercept blocked indefinitely.
        return suspendCoroutine { continuation ->
            FirebaseAuth.getInstance().currentUser?.let {
                it.getIdToken(FORCE_REFRESH_TOKEN)
                    .addOnSuccessListener { result ->
                        continuation.resume(result.token)
                    }
                    .addOnFailureListener { e ->
                        continuation.resumeWithException(IOException(e))
                    }
            } ?: continuation.resume(null)
        }
    }
}
