package com.weldevan.ai.global.Chatbot;

import android.support.v7.app.AppCompatActivity;

/**
 * The chatbot screen. Its module is not part of this code: the screen only opens, under the title
 * that the manifest gives it.
 */
public class ChatbotActivity extends AppCompatActivity {
}
