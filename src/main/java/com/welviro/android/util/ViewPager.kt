/*
 * Lets callers register a lambda for page selection; each call adds another callback.
 */
package com.welviro.android.util

import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.onPageSelected(onPageSelectedListener: (Int) -> Unit) {
    registerOnPageChangeCallback(PageChangeListener(onPageSelectedListener))
}
