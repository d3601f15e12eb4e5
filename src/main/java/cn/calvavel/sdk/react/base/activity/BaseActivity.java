/*
 * Abstract base for the SDK's activities. onCreate runs a fixed series of steps: onBaseActivity,
 * initView, ButterKnife binding, EventBus registration, initTitle, initData and initListener.
 * onDestroy undoes the registrations and clears bitmap cache entries keyed by getKey(). Back
 * presses go through at most one BackPressedHandler, and activity results are forwarded to visible
 * support fragments. The soft keyboard is hidden when a touch ends outside the focused EditText,
 * and the font scale is pinned so the system font size does not resize text. Lifecycle events are
 * reported to LifecycleManager under the tag from getLRTag().
 */
package cn.calvavel.sdk.react.base.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.calvavel.sdk.react.R;
import cn.calvavel.sdk.react.base.BackPressedHandler;
import cn.calvavel.sdk.react.base.BackPressedManager;
import cn.calvavel.sdk.react.base.rx.RxAppCompatActivity;

import com.selterel.coreviews.TitleBarView;
import com.selterel.coreviews.dialog.DialogUtils;
import com.selterel.tga.lifecycle.LifecycleManager;
import com.selterel.tga.util.ActivityMgr;
import com.selterel.utils.android.AppUtils;
import com.selterel.utils.android.BitmapCache;
import com.selterel.utils.android.KeyboardUtils;
import com.selterel.utils.android.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends RxAppCompatActivity implements BackPressedManager ,TitleBarView.TitleBarListener{

    /**
     * Random identifier for each instance, generated once at construction.
     */
    public final String UUID = java.util.UUID.randomUUID().toString();
    protected Activity mContext;

    /**
     * Cached result of getKey(); -1 means it has not been computed yet.
     */
    private int KEY_CACHE = -1;
    protected TitleBarView activityTitle;
    protected String mUmengTag = null;
    /**
     * Filled lazily by getLRTag(). A subclass can set it in onBaseActivity, which runs before the
     * first lifecycle report reads it.
     */
    protected String mLRTag = null;
    /**
     * Holds at most one handler; addBackPressedHandler replaces any earlier one.
     */
    private BackPressedHandler backPressedHandler;
    /**
     * 绑定手机Dialog
     */
    public static final String BIND_PHONE_DLG = "bindPhoneDlg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This hook runs before the lifecycle report and before any view setup, so it is where
        // subclasses prepare state that the later steps need.
        onBaseActivity();
        LifecycleManager.getActivityDelegate(this).onActivityLife(1, savedInstanceState, getLRTag());
        mContext = this;
        mUmengTag = this.getClass().getSimpleName();
        ActivityMgr.addActivity(this);
        Logger.debug("mUmengTag----" + mUmengTag);
        // initView must set the content view, because ButterKnife.bind and initTitle both look up
        // views in it right after.
        initView();
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy. EventBus refuses to register an object that has no
        // @Subscribe methods, so each subclass needs at least one.
        EventBus.getDefault().register(this);
        initTitle();
        // Runs after binding and title lookup, so subclasses can use bound views and the title bar
        // here; initListener comes last.
        initData(savedInstanceState);
        initListener();
    }

    /**
     * 开启或关闭透明状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }

    public void onBaseActivity(){
    }

    protected void initTitle() {
        // A layout without this id leaves activityTitle null; setTitle checks for that case.
        activityTitle = (TitleBarView)findViewById(R.id.react_titleBar);
        if (activityTitle != null) {
            activityTitle.setTitleBarListener(this);
        }
    }

    @Override
    public void setTitle(CharSequence string) {
        if (activityTitle != null) {
            activityTitle.setTitle(string);
        }
    }

    public void setRightTitle(CharSequence string) {
        activityTitle.setRightTitle(string);
    }

    public void setRightTitle(int resId) {
        activityTitle.setRightTitle(resId);
    }

    protected TitleBarView getTitleBarView() {
        return activityTitle;
    }

    protected void setUmengTag(String mUmengTag) {
        this.mUmengTag = mUmengTag;
    }
    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected void initListener(){}

    @Override
    public void onClickLeft() {
        // The left title button hides the keyboard and then finishes directly, without calling
        // onBackPressed, so a registered BackPressedHandler is not consulted.
        KeyboardUtils.hideKeyboard(this);
        finish();
    }

    @Override
    public void onDoubleClickTitle() {

    }

    @Override
    public void onClickTitle() {

    }

    @Override
    public void onClickRight() {

    }

    @Override
    public void onMoreViewClick(View v) {

    }

    /**
     * 点击当前获得焦点的EditText之外的区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The check runs only on ACTION_UP, so the position where the finger lifts decides whether
        // the keyboard closes.
        if (ev.getAction() == MotionEvent.ACTION_UP) {

            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds.
     * Example: an EditText at (100,200) with size 300x50 spans x 100–400 and y 200–250, so a touch
     * at (150,260) is outside and yields true. Points exactly on an edge also count as outside,
     * because the comparisons are strict.
     */
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏软键盘
     * @param token 当前视图的WindowToken
     */
    protected void hideKeyboard(IBinder token) {
        Log.d("base","hidekeyboard");
        // A view that is not attached to a window has a null token, and that case is ignored.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hides the keyboard only when the currently focused view is an EditText.
     */
    protected void hideKeyboard(){
        View v = getCurrentFocus();
        if (v != null && (v instanceof EditText)) {
            hideKeyboard(v.getWindowToken());
        }
    }

    public String getLRTag() {
        if (mLRTag == null) {
            mLRTag = getClass().getSimpleName();
        }
        return mLRTag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleManager.getActivityDelegate(this).onActivityLife(7, getLRTag());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleManager.getActivityDelegate(this).onActivityLife(3, getLRTag());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delegate reports the destroy event first and is removed only after that.
        LifecycleManager.getActivityDelegate(this).onActivityLife(5);
        LifecycleManager.removeDelegate(this);
        AppUtils.release(getApplication());
        EventBus.getDefault().unregister(this);
        DialogUtils.dismissDialogs();
        // Observable.just emits the key immediately, and observeOn moves onNext to an IO thread,
        // so the bitmap cache cleanup runs off the main thread. Errors reach the empty onError and
        // are dropped.
        Observable.just(getKey())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                BitmapCache.getInstance().removeByType(getKey());
            }
        });
        Logger.error("销毁Activity");
    }

    /**
     * hashCode() is cached on the first call, so every BitmapCache call for this instance uses the
     * same key.
     */
    public int getKey() {
        if (KEY_CACHE == -1) {
            KEY_CACHE = hashCode();
        }
        return KEY_CACHE;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将结果分发给当前可见的Fragment
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // getFragments may return null and the list may contain null entries, hence both checks.
        // Hidden fragments do not receive the result.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A handler that returns true consumes the press; with no handler, or one that returns
        // false, the default back handling runs.
        if (backPressedHandler == null || !backPressedHandler.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void addBackPressedHandler(BackPressedHandler handler) {
        this.backPressedHandler = handler;
    }

    @Override
    public void removeBackPressedHandler() {
        this.backPressedHandler = null;
    }

    /**
     * 去掉手机中心设置中字体大小影响
     */

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        //1.0f为默认系统字体大小缩放为1，不随系统字体改变而改变
        if (resources.getConfiguration().fontScale == 1.0f) {
            return resources;
        }
        // For any other scale, a Configuration reset to defaults (fontScale 1.0) is pushed into
        // the resources. Example: a system scale of 1.3 is replaced by 1.0, so text is laid out at
        // its normal size.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    /**
     * statusBar的色彩
     *  COLOR_SET_USEFUL 1代表可用，COLOR_SET_USEFUL_NOT 0代表不可用
     */
    public interface StatusBarColor{
        int COLOR_SET_USEFUL = 1;
        int COLOR_SET_USEFUL_NOT = 0;
        int COLOR_FRAGMENT_DEFAULT = -666;
        int COLOR_DEFAULT = Color.parseColor("#90a4ae");
        int COLOR_WHITE = Color.parseColor("#ffffff");
        int COLOR_PERSONAL_YELLOW = Color.parseColor("#FFCE00");
        int COLOR_APP_BACKGROUND = Color.parseColor("#f3f4f6");
    }
}
