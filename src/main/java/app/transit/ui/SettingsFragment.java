/*
 * Settings screen whose only interactive control is the English radio group; a dark layout is
 * hidden and a back button is wired to a ButtonClickListener. The host must implement
 * MainFragmentListener. The public listener field is what EnglishCheckListener calls after saving
 * the choice, and onAttach sets it before the view exists.
 */
package app.transit.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import org.goodapps.metro.MyApplication;

import config.AppConfig;
import listeners.ButtonClickListener;
import th.bkk.transport.map.R;

public class SettingsFragment extends Fragment
{
    public MainFragmentListener listener;

    public SettingsFragment()
    {
        // required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // A click listener makes the root clickable, so taps on empty parts of the screen are
        // consumed here instead of reaching views beneath.
        view.setOnClickListener(new DebugClickListener());

        ImageButton closeButton = view.findViewById(R.id.imageButtonBack);
        closeButton.setOnClickListener(new ButtonClickListener(2, this));

        // Only the No button's text is localized here; the Yes label comes from the layout.
        RadioGroup radioGroup = view.findViewById(R.id.radioGroupEnglish);
        ((RadioButton) view.findViewById(R.id.radioButtonEnglishNo)).setText(AppConfig.getLocalizer().getNoLabel());
        // The group is checked before its listener is set at the next step. Otherwise this initial
        // check would save the preference and call onSettingsClosed.
        radioGroup.check(MyApplication.instance.english ? R.id.radioButtonEnglishYes : R.id.radioButtonEnglishNo);

        radioGroup.setOnCheckedChangeListener(new EnglishCheckListener(this));

        View darkLayout = view.findViewById(R.id.layoutDark);
        // The dark layout is always hidden on creation.
        darkLayout.setVisibility(View.GONE);

        return view;
    }

    @Override
    public final void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        if(context instanceof MainFragmentListener)
        {
            listener = (MainFragmentListener) context;
            return;
        }

        // Fails at once when the host lacks MainFragmentListener.
        throw new RuntimeException(context.toString() + " must implement MainFragmentListener");
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
        // Cleared on detach; EnglishCheckListener reads this field when the language changes.
        listener = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
