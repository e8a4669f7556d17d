package com.weldevan.ai.global.FaceTrack;

import android.support.v7.app.AppCompatActivity;

/**
 * The face tracker screen. Its module is not part of this code: the screen only opens, under the title
 * that the manifest gives it.
 */
public class FaceTrackerActivity extends AppCompatActivity {
}
