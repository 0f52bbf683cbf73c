/*
 * Declares the failure-display and keyboard-hiding contract that both base activities implement.
 */
package com.belrerix.ai.common.activity

import com.belrerix.ai.common.network.Failure

interface BaseCommonActivity {
    fun handleFailure(failure: Failure)
    fun hideKeyboard()
}
