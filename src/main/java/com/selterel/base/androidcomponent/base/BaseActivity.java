package com.selterel.base.androidcomponent.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the module framework's activities.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
