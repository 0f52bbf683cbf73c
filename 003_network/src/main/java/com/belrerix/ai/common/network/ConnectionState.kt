/*
 * Represents network connectivity as singleton states, such as available and unavailable.
 */
package com.belrerix.ai.common.network

sealed class ConnectionState {
    object Available : ConnectionState()
    object Unavailable : ConnectionState()
}
