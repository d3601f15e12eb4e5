package com.selterel.base.mvp;

import com.selterel.base.androidcomponent.base.BaseActivity;

/**
 * Activity side of an MVP pair; presenters observe its lifecycle.
 */
public abstract class MvpActivity extends BaseActivity {
}
