package app.transit.ui;

import android.view.View;

// Suppress long click menu on web view
public final class SuppressLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        // Returning true consumes the long press, so the web view's own long-press handling never
        // runs.
        return true;
    }
}
