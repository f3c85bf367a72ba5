// Stand-in for the WebView package's support-library boundary (the WebView host's): only the
// members this app calls. The installed WebView implements them; this app only declares them.
package org.chromium.support_lib_boundary;

public interface WebSettingsBoundaryInterface {
    void setForceDark(int forceDark);

    void setAlgorithmicDarkeningAllowed(boolean allow);
}
