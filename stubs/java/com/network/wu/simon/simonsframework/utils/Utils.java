// Stand-in (replacement) for Utils of the app maker's "simonsframework" helper library,
// written from its callers in this project.
package com.network.wu.simon.simonsframework.utils;

import android.content.Context;

/**
 * Size maths: dp to pixels, and widths as a share of the screen width.
 */
public class Utils {

    /**
     * @return dp converted to whole pixels for the context's screen density
     */
    public static int dipToPxInt(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * @return percent per cent of the screen width in pixels, e.g. 100 gives the full width
     */
    public static int getGoalWidth(int percent, Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return screenWidth * percent / 100;
    }
}
