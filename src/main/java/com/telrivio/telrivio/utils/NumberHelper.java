package com.telrivio.telrivio.utils;

import android.content.Context;

public class NumberHelper {

    public static int convertDPToPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
