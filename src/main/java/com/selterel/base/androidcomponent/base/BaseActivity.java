package com.selterel.base.androidcomponent.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the module framework's activities: onCreate sets the layout that getLayout names
 * (0 for none), then calls initView, initData and initListener in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayout() != 0) {
            setContentView(getLayout());
        }
        initView();
        initData(savedInstanceState);
        initListener();
    }

    public abstract int getLayout();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData(Bundle savedInstanceState);
}
