// Stand-in for Firebase App Check, an attestation service that no reachable registry serves. It
// attests nothing: it gives out the token that the app hands it.
package com.google.firebase.appcheck

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAppCheck private constructor() {

    /** The token to give out; while it is null every request for a token fails. */
    @Volatile
    var token: String? = null

    fun getAppCheckToken(forceRefresh: Boolean): Task<AppCheckToken> =
        token?.let { Tasks.forResult(AppCheckToken(it)) }
            ?: Tasks.forException(IllegalStateException("App Check has no token"))

    companion object {
        private val instance = FirebaseAppCheck()

        @JvmStatic
        fun getInstance(): FirebaseAppCheck = instance
    }
}

class AppCheckToken(val token: String)
