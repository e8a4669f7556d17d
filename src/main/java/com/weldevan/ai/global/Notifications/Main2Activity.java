package com.weldevan.ai.global.Notifications;

import android.support.v7.app.AppCompatActivity;

/**
 * The notifications screen. Its module is not part of this code: the screen only opens, under the title
 * that the manifest gives it.
 */
public class Main2Activity extends AppCompatActivity {
}
