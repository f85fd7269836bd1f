package com.group.nerva.hatemhaircenter;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Text size and number of items, kept in the default shared preferences; a change makes the
 * screen the user returns to start again (Globals.come_from_settings).
 */
public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(LangHelper.getLangShortName(getBaseContext()).equals("ar") ? "الإعدادات" : "Settings");
        addPreferencesFromResource(R.xml.preferences);
        findPreference(getString(R.string.settings_text_size_key)).setOnPreferenceChangeListener(this);
        findPreference(getString(R.string.settings_number_of_items_key)).setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!newValue.equals(((ListPreference) preference).getValue()))
            Globals.come_from_settings = true;
        return true;
    }
}
