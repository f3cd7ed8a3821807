package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash-reporting service, which no registry serves: it holds the two
 * static members the app calls and writes what they are given to the device log instead of
 * sending it to the service.
 */
public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Exception logged", throwable);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    private Crashlytics() {}
}
