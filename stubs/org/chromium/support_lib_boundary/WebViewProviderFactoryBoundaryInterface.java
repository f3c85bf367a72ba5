// Stand-in for the WebView package's support-library boundary (the WebView host's): only the
// members this app calls.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderFactoryBoundaryInterface {
    InvocationHandler getWebkitToCompatConverter();

    String[] getSupportedFeatures();
}
