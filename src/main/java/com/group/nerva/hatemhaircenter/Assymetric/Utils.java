/*
 * Converts dp to pixels, rounded to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.group.nerva.hatemhaircenter.Assymetric;

import android.content.Context;

public class Utils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
