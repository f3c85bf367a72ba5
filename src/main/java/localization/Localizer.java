/*
 * Reads user-facing strings from the application's resources, looking each one up on every call,
 * so the values follow the Resources object that reload last took.
 */
package localization;

import android.content.res.Resources;

import org.goodapps.metro.MyApplication;

import th.bkk.transport.map.R;

/**
 * The app's words, from res/values/strings.xml.
 */
public final class Localizer {
    /**
     * Set by the constructor and replaced by reload; every getter reads through it.
     */
    private Resources resources;

    public Localizer() {
        // Needs MyApplication.onCreate to have run first, because before that
        // MyApplication.instance is still null.
        reload();
    }

    /**
     * Takes the words for the current configuration.
     */
    public void reload() {
        resources = MyApplication.instance.getResources();
    }

    public String getFromHint() {
        return resources.getString(R.string.from_hint);
    }

    public String getToHint() {
        return resources.getString(R.string.to_hint);
    }

    public String getDetailsLabel() {
        return resources.getString(R.string.details);
    }

    public String getCloseLabel() {
        return resources.getString(R.string.close);
    }

    public String getStopWord() {
        return resources.getString(R.string.stop_word);
    }

    public String getNoLabel() {
        return resources.getString(R.string.no);
    }

    public String lineLabel() {
        return resources.getString(R.string.line);
    }

    public String fromLabel() {
        return resources.getString(R.string.from);
    }

    public String toLabel() {
        return resources.getString(R.string.to);
    }

    public String minutesLabel() {
        return resources.getString(R.string.minutes);
    }
}
