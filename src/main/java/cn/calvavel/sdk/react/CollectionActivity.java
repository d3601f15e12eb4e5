/*
 * Base activity that reports its create, resume, pause and destroy callbacks to the activity
 * delegate from LifecycleManager. Each override calls super first, then passes a fixed numeric
 * code and, except on destroy, the tag from getLRTag().
 */
package cn.calvavel.sdk.react;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selterel.base.androidcomponent.base.BaseActivity;
import com.selterel.tga.lifecycle.LifecycleManager;

/**
 * 子类不可自行录数据，使用
 * @link mLRTag 录数据
 */
public abstract class CollectionActivity extends BaseActivity {

    protected String mLRTag = null;

    /**
     * 返回当前录数据tag
     */
    public String getLRTag() {
        // Falls back to the simple class name on first read; a subclass can assign mLRTag before
        // onCreate to report under another tag.
        if(mLRTag == null) {
            mLRTag = this.getClass().getSimpleName();
        }
        return mLRTag;
    }

    //activity create
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LifecycleManager.getActivityDelegate(this).onActivityLife(1, savedInstanceState,
                getLRTag());
    }

    //activity resume
    @Override protected void onResume() {
        super.onResume();

        LifecycleManager.getActivityDelegate(this).onActivityLife(7, getLRTag());
    }

    //activity pause
    @Override protected void onPause() {
        super.onPause();

        LifecycleManager.getActivityDelegate(this).onActivityLife(3, getLRTag());
    }

    //activity destroy
    @Override protected void onDestroy() {
        super.onDestroy();

        LifecycleManager.getActivityDelegate(this).onActivityLife(5);
    }
}
