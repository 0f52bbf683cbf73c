package com.belrerix.ai.common.network

/**
 * The prefix ends with a space, so the token can be appended directly.
 */
object NetworkConstants {
    const val HEADER_AUTHORIZATION = "Authorization"
    const val HEADER_AUTHORIZATION_VALUE = "Bearer "
}
