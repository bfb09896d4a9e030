/*
 * A TabLayout whose measured size is forced to the sizes carried in the parent's measure specs.
 */
package com.welviro.android.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class ThinTabLayout extends TabLayout {
    public ThinTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Replaces the size super.onMeasure just set, after super has measured the tabs; with an
        // AT_MOST spec, as for wrap_content, the view still takes the whole offered width and
        // height.
        super.setMeasuredDimension(width, height);
    }
}
