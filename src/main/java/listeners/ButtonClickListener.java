/*
 * Click listener that forwards a settings back-button press to the fragment's listener, which
 * closes the settings; any kind other than 2 does nothing.
 */
package listeners;

import android.view.View;

import app.transit.ui.SettingsFragment;

/**
 * The settings' back button: kind 2 closes the settings.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsFragment fragment;

    public ButtonClickListener(int kind, SettingsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 2) {
            fragment.listener.onSettingsClosed();
        }
    }
}
