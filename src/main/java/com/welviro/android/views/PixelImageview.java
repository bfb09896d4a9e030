/*
 * An AppCompat image view that turns off dithering and anti-aliasing on the paint used for its
 * layer, so scaled pixel art keeps hard pixel edges instead of being smoothed.
 */
package com.welviro.android.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PixelImageview extends AppCompatImageView {
    private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    static {
        decodeOptions.inDither = false;
        decodeOptions.inScaled = false;
    }


    public PixelImageview(Context context) {
        super(context);
    }

    @Override
    public void setLayerPaint(Paint p) {
        // Both flags are cleared on the caller's paint before super takes it, so the layer is
        // drawn without smoothing.
        p.setDither(false);
        p.setAntiAlias(false);
        super.setLayerPaint(p);
    }


    public PixelImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PixelImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
