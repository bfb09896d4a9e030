/*
 * Color helpers that build Android color ints and spans from ARGB values.
 */
package com.welviro.android.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class ColorUtils {

    public static SpannableString createColoredSpan(String original, int color) {
        SpannableString spannable = new SpannableString(original);
        // Color the whole string, from start to end.
        spannable.setSpan(new ForegroundColorSpan(color), 0, original.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static int makeOpaque(int color) {
        // Forces the alpha byte to 0xFF and keeps the RGB bytes, for example 0x40112233 becomes
        // 0xFF112233.
        return 0xFF000000 | color;
    }

    /**
     * Keeps alpha, hue and saturation and scales the HSV value by 0.9, so a value of 1.0 becomes
     * 0.9.
     */
    public static int darken(int color) {
        int alpha = Color.alpha(color);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.9f;
        return Color.HSVToColor(alpha, hsv);
    }

    public static int contrastTextColor(int bgColor) {
        // The background is made opaque first, because calculateContrast rejects a translucent
        // background.
        double contrast = androidx.core.graphics.ColorUtils.calculateContrast(Color.WHITE, makeOpaque(bgColor));
        // White text when it contrasts enough with the opaque background, black otherwise
        return contrast < 0.2 ? Color.BLACK : Color.WHITE;
    }
}
