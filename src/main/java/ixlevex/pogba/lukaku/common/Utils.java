/*
 * Math.round on a float product means 10 dp at density 1.75, which is 17.5, becomes 18 pixels.
 */
package ixlevex.pogba.lukaku.common;

import android.content.Context;

public class Utils {

    /**
     * dp to pixels by the screen density.
     */
    public static int convertDPToPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
