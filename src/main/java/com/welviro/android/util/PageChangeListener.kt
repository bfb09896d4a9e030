/*
 * Adapts ViewPager2's page callback to one lambda that receives the selected page index, ignoring
 * scroll state and scroll progress.
 */
package com.welviro.android.util

import androidx.viewpager2.widget.ViewPager2

class PageChangeListener(private val action: (Int) -> Unit) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        // do nothing
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // do nothing
    }

    override fun onPageSelected(position: Int) {
        action.invoke(position)
    }
}
