/*
 * Applies a force-dark mode to WebView settings, using the platform setter from API 29 and
 * otherwise the support library, reached through a proxy over the settings' boundary handler.
 */
package darkmode;

import android.os.Build;
import android.webkit.WebSettings;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;

import boundary.BoundaryCasts;
import webcompat.WebViewGlue;

/**
 * Sets the WebView's force-dark mode (0 off, 2 on): the platform's where it has one, else the
 * WebView package's.
 */
public final class ForceDark {
    public static void set(WebSettings settings, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            settings.setForceDark(mode);
        } else {
            // Relies on WebViewGlue having found the support library's converter on this device.
            BoundaryCasts.cast(WebSettingsBoundaryInterface.class,
                    WebViewGlue.Holder.factory.converter.convertSettings(settings)).setForceDark(mode);
        }
    }
}
