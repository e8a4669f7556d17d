package com.weldevan.ai.global.BuyModel;

import android.support.v7.app.AppCompatActivity;

/**
 * The design screen. Its module is not part of this code: the screen only opens, under the title
 * that the manifest gives it.
 */
public class DesignActivity extends AppCompatActivity {
}
