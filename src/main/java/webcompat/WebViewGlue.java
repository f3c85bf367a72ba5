/*
 * Probes the installed WebView once, on first use of Holder, for the support library's provider
 * factory, and keeps its feature list and its converter. Any failure during the probe leaves an
 * empty list and a null converter.
 */
package webcompat;

import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import boundary.BoundaryCasts;

/**
 * The link to the installed WebView package's support library: the features it reports and its
 * converter of platform objects. A WebView without that library reports no feature.
 */
public final class WebViewGlue {
    /**
     * Holder defers the reflective probe until factory is first read, and class initialisation
     * runs it only once.
     */
    public static final class Holder {
        public static final WebViewGlue factory = new WebViewGlue();
    }

    public final List<String> features;
    public final WebkitToCompatConverterBoundaryInterface converter;

    private WebViewGlue() {
        List<String> features = Collections.emptyList();
        WebkitToCompatConverterBoundaryInterface converter = null;
        try {
            // From API 28 the platform exposes the WebView class loader; before that, the loader
            // is taken from the internal provider object by reflection.
            ClassLoader loader = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? WebView.getWebViewClassLoader()
                    : Class.forName("android.webkit.WebViewFactory").getMethod("getProvider").invoke(null).getClass().getClassLoader();
            Class<?> glue = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, loader);
            WebViewProviderFactoryBoundaryInterface provider = BoundaryCasts.cast(WebViewProviderFactoryBoundaryInterface.class,
                    (InvocationHandler) glue.getDeclaredMethod("createWebViewProviderFactory").invoke(null));
            // Arrays.asList wraps the array as a fixed-size list, so supports can use contains.
            features = Arrays.asList(provider.getSupportedFeatures());
            converter = BoundaryCasts.cast(WebkitToCompatConverterBoundaryInterface.class, provider.getWebkitToCompatConverter());
        } catch (ReflectiveOperationException | RuntimeException e) {
            // no support library in this WebView
        }
        // Assigned after the try so that each final field is set exactly once, whichever step
        // failed.
        this.features = features;
        this.converter = converter;
    }

    public boolean supports(String name) {
        return features.contains(name);
    }
}
