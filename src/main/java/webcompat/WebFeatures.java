/*
 * Names a WebView feature and asks the installed WebView's support library whether it reports that
 * feature.
 */
package webcompat;

public final class WebFeatures {
    public static final WebFeatures algorithmicDarkening = new WebFeatures("ALGORITHMIC_DARKENING");

    public final String name;

    private WebFeatures(String name) {
        this.name = name;
    }

    public boolean isSupportedByWebView() {
        return WebViewGlue.Holder.factory.supports(name);
    }
}
