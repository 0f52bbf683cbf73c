/*
 * Debounces SearchView typing. Each text change cancels the pending job and launches a new one in
 * the lifecycle's coroutine scope. After debouncePeriod with no further change, that job passes
 * the latest text to the callback. Submits are not handled.
 */
package com.belrerix.ai.common.views

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebouncingQueryTextListener(
    lifecycle: Lifecycle,
    private val onDebouncingQueryTextChange: (String) -> Unit
) : SearchView.OnQueryTextListener {
    /**
     * Jobs launched in this scope are cancelled once the lifecycle is destroyed, so no callback
     * fires after that.
     */
    private val coroutineScope: LifecycleCoroutineScope = lifecycle.coroutineScope
    private var searchJob: Job? = null

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Cancelling the previous delay means a text that is replaced within the period is never
        // delivered.
        searchJob?.cancel()
        searchJob = coroutineScope.launch {
            delay(debouncePeriod)
            onDebouncingQueryTextChange(newText)
        }
        return false
    }
}
