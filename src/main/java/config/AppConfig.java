/*
 * Answers app-wide configuration questions: whether the device language is English, which WebView
 * features are usable, and it hands out one lazily created Localizer that every caller shares.
 */
package config;

import android.os.Build;

import java.util.Locale;

import localization.Localizer;
import webcompat.WebViewGlue;

public final class AppConfig {
    private static Localizer localizer;

    /**
     * The data holds Thai and English names: English ones count as local names where the device
     * speaks English.
     */
    public static boolean hasLocalNames() {
        return isEnglish();
    }

    public static boolean isEnglish() {
        return Locale.getDefault().getLanguage().equals("en");
    }

    public static synchronized Localizer getLocalizer() {
        // Created on first use; synchronized so that concurrent first calls still share one
        // instance.
        if (localizer == null) {
            localizer = new Localizer();
        }
        return localizer;
    }

    /**
     * A WebView feature counts when the WebView package reports it; FORCE_DARK also when the
     * platform has it.
     */
    public static boolean isFeatureSupported(String name) {
        // && binds tighter than ||, so on API 29 FORCE_DARK is true without asking the package;
        // any other name depends only on the package's list.
        return name.equals("FORCE_DARK") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || WebViewGlue.Holder.factory.supports(name);
    }
}
