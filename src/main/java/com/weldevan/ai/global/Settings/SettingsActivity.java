package com.weldevan.ai.global.Settings;

import android.support.v7.app.AppCompatActivity;

/**
 * The settings screen. Its module is not part of this code: the screen only opens, under the title
 * that the manifest gives it.
 */
public class SettingsActivity extends AppCompatActivity {
}
