/*
 * Keeps a static reference to the application for code that has no Context, and holds app-wide
 * state that is read at start and changed at run time.
 */
package org.goodapps.metro;

import android.app.Application;

import model.Route;

public class MyApplication extends Application {
    public static MyApplication instance;

    /**
     * The stored English choice (EnglishCheckListener writes it).
     */
    public boolean english;
    /**
     * The route MapFragment last computed, or null.
     */
    public Route route;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set first: Localizer and StationRepository reach resources and assets through
        // it.
        instance = this;
        english = getSharedPreferences("th.bkk.transport.map", MODE_PRIVATE).getBoolean("preference_english_1", false);
    }
}
