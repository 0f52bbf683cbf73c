package com.belrerix.ai.common.views

/**
 * How long DebouncingQueryTextListener waits, in ms, for the text to stay unchanged.
 */
internal const val debouncePeriod = 500L
