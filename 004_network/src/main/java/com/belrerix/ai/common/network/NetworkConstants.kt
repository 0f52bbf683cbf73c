/*
 * Holds HTTP header names and the bearer prefix shared by request code.
 */
package com.belrerix.ai.common.network

object NetworkConstants {
    const val HEADER_AUTHORIZATION = "Authorization"
    /**
     * The trailing space separates the scheme from the token that follows.
     */
    const val HEADER_AUTHORIZATION_VALUE = "Bearer "
    const val HEADER_AUTHORIZATION_APP_CHECK = "X-Firebase-AppCheck"
}
