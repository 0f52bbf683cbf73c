package com.belrerix.ai.common.views

/**
 * Same value as the 500 ms delay in DebouncingQueryTextListener.
 */
private const val debouncePeriod = 500L
