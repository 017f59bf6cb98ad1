package com.elsadex.libs.spa;

import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The screen's log reporter: each report is logged, and those at or above the minimum level (set by
 * the page's init; "error" until then or when the level is unknown) go to the ResultListener.
 */
public class SdkOptions {
    private static final List<String> LEVELS = Arrays.asList("debug", "info", "warn", "error", "fatal");

    private final ResultListener listener;
    private volatile int minLevel;

    public SdkOptions(ResultListener listener, String minLogLevel) {
        this.listener = listener;
        setMinLogLevel(minLogLevel);
    }

    public void setMinLogLevel(String minLogLevel) {
        int level = levelOf(minLogLevel);
        minLevel = level < 0 ? LEVELS.indexOf("error") : level;
    }

    public void log(String level, String message) {
        Log.d("spa.sdk", level + ": " + message);
        if (listener != null && levelOf(level) >= minLevel) {
            listener.onReport(level, message);
        }
    }

    private static int levelOf(String level) {
        return level == null ? -1 : LEVELS.indexOf(level.toLowerCase(Locale.US));
    }
}
