/*
 * Writes each value it receives to the debug log, tagged with MainActivity's full class name.
 */
package app.transit.ui;

import android.util.Log;

import org.goodapps.metro.MainActivity;

import callback.IntCallback;

public final class MainActivityLogger implements IntCallback {
    @Override
    public final void onValue(int value) {
        Log.d(MainActivity.class.getName(), Integer.toString(value));
    }
}
