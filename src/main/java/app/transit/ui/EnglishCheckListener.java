/*
 * Reacts to the language radio group. The English flag is true only when the Yes button is
 * checked. It is stored on the shared application object and in private preferences, and then the
 * settings fragment's listener is told that settings were closed.
 */
package app.transit.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import org.goodapps.metro.MyApplication;

import th.bkk.transport.map.R;

public final class EnglishCheckListener implements RadioGroup.OnCheckedChangeListener
{
    private final SettingsFragment settings;

    public EnglishCheckListener(SettingsFragment settings)
    {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int id)
    {
        // Any other checked id counts as not English, including -1 when the group is cleared.
        boolean english = id == R.id.radioButtonEnglishYes;

        MyApplication application = MyApplication.instance;
        application.english = english;
        SharedPreferences.Editor editor = application.getSharedPreferences("th.bkk.transport.map", Context.MODE_PRIVATE).edit();
        editor.putBoolean("preference_english_1", english);
        // commit writes synchronously, so the preference is stored before onSettingsClosed runs.
        editor.commit();
        settings.listener.onSettingsClosed();
    }
}
