package com.meltator;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen that settings(View) opens; coming back restarts Main.
 */
public class UserSettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
