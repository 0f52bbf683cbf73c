/*
 * Builds a span lookup that gives grid items a repeating pattern of widths over cycles of four
 * positions.
 */
package com.belrerix.ai.common.views

import androidx.recyclerview.widget.GridLayoutManager

private const val SPAN_COUNT_FIVE = 5
private const val SPAN_COUNT_FOUR = 4
private const val SPAN_COUNT_THREE = 3
private const val SPAN_COUNT_ONE = 1
private const val SPAN_COUNT_ZERO = 0

fun customSpanSizeLookup(): GridLayoutManager.SpanSizeLookup {
    return object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Positions 0, 4 and 8 take 3 spans; 1 and 5 take 5; 2, 3, 6 and 7 take 4. For
            // example, 5 % 4 = 1 gives 5.
            return when {
                position % SPAN_COUNT_FOUR == SPAN_COUNT_ONE -> SPAN_COUNT_FIVE
                position % SPAN_COUNT_FOUR == SPAN_COUNT_ZERO -> SPAN_COUNT_THREE
                else -> SPAN_COUNT_FOUR
            }
        }
    }
}
