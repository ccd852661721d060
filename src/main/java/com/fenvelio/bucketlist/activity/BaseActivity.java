package com.fenvelio.bucketlist.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvelio.bucketlist.utils.Preferences;

/**
 * Base of the app's activities. Each activity sets pref before it uses it.
 */
public class BaseActivity extends AppCompatActivity {
    Preferences pref;
}
