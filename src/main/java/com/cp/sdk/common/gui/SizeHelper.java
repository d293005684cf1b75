/*
 * Scales design widths by the screen width that prepare saves; until prepare runs, that width is
 * 360, so sizes pass through unchanged.
 */
package com.cp.sdk.common.gui;

import android.content.Context;

/**
 * Scales sizes laid out for a 360 px wide screen to the screen's real width.
 */
public class SizeHelper {
    private static final float DESIGN_WIDTH = 360f;
    private static int screenWidth = (int) DESIGN_WIDTH;

    /**
     * Reads the screen's width in pixels.
     */
    public static void prepare(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int fromPxWidth(int px) {
        // For example, 90 on a 1080 px screen gives round(90 × 1080 / 360) = 270.
        return Math.round(px * screenWidth / DESIGN_WIDTH);
    }
}
