/*
 * Shared network constants for timeouts, Chucker content limits and bearer authorization headers.
 */
package com.belrerix.network.constants

object NetworkConstants {
    const val TIME_OUT = 60L
    const val CHUCKER_MAX_CONTENT_LENGTH = 500000L
    const val HEADER_AUTHORIZATION = "Authorization"
    /**
     * Trailing space lets a token be appended directly.
     */
    const val HEADER_AUTHORIZATION_VALUE = "Bearer "
}
