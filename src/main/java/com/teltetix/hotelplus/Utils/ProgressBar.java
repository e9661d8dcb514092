/*
 * Static show and hide calls for a progress indicator; show receives a Context.
 */
package com.teltetix.hotelplus.Utils;

import android.content.Context;

public class ProgressBar {
    private static ProgressBar progress;

    public static void showProgress(Context context) {

    }

    public static void hideProgress(){

    }
}
