// Stand-in for Firebase Auth, a sign-in service that no reachable registry serves. It signs no one
// in: it keeps the user that the app hands it and gives back that user's ID token.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {

    /** Null until the app signs a user in by setting it; null again once it signs the user out. */
    @Volatile
    var currentUser: FirebaseUser? = null

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser(private val idToken: String?) {

    /** The token is held here, so a refresh gives the same one; while it is null the refresh fails. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> =
        idToken?.let { Tasks.forResult(GetTokenResult(it)) }
            ?: Tasks.forException(IllegalStateException("The ID token could not be refreshed"))
}

class GetTokenResult(val token: String?)
