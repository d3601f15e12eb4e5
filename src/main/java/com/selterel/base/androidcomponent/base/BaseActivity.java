package com.selterel.base.androidcomponent.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.selterel.base.clean.base.UseCase;
import com.selterel.tga.res.ResControl;
import com.selterel.tga.res.ResControlOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the module framework's activities: onCreate sets the layout that getLayout names
 * (0 for none), then calls initView, initData and initListener in that order. It owns the use
 * cases and resource controls made for it, and releases them when it is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity implements ResControlOwner<Object> {

    private final List<ResControl> resControls = new ArrayList<>();
    private final List<Object> resources = new ArrayList<>();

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

    @Override
    public void addResControl(@NonNull ResControl control) {
        resControls.add(control);
    }

    @Override
    public void addResource(@NonNull Object resource) {
        resources.add(resource);
    }

    @Override
    public void releaseResource() {
        for (Object resource : resources) {
            if (resource instanceof UseCase) {
                ((UseCase) resource).release();
            }
        }
        resources.clear();
        for (ResControl control : resControls) {
            control.releaseResource();
        }
        resControls.clear();
    }

    @Override
    protected void onDestroy() {
        releaseResource();
        super.onDestroy();
    }
}
