/*
 * Orders UpdateInfoResponseDTO items by ascending build. Any other element type fails the cast
 * with ClassCastException.
 */
package com.framework

import com.talrolin.api.update_info.UpdateInfoResponseDTO
import kotlin.comparisons.compareValues

class SortByBuildComparator : Comparator<Any> {

    override fun compare(e1: Any?, e2: Any?): Int {
        val build1 = (e1 as UpdateInfoResponseDTO).build
        val build2 = (e2 as UpdateInfoResponseDTO).build
        // compareValues puts null before any non-null value, so a null build sorts first.
        return compareValues(build1, build2)
    }
}
