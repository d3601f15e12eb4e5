/*
 * Abstract activity combining MVP with status views; error clicks do nothing unless a subclass
 * overrides onErrorClick.
 */
package com.selterel.base.mvp;

import android.view.View;

import com.selterel.base.mvp.base.MvpStatusView;
import com.selterel.base.mvp.base.StatusView;
import com.selterel.coreviews.CommonContainer;

public abstract class MvpStatusActivity extends MvpActivity implements MvpStatusView, StatusView, CommonContainer.CommonView {
    @Override
    public void onErrorClick(View view) {

    }
}
