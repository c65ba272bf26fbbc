/*
 * Converts dp to pixels by multiplying by the display density; for example, 10 dp at density 2
 * gives 20 px.
 */
package util;

import android.content.Context;

public class DisplayUtils {

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
