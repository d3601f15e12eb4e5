/*
 * Abstract base for dialog fragments that show a no-title dialog in the SDK's dialog style and
 * hide the soft keyboard whenever the dialog is dismissed. The view comes from getInflateView() or
 * is inflated from getLayout(), then it is bound with ButterKnife, registered on EventBus and
 * passed to initView. initData and initListener follow in onActivityCreated, and only after that
 * can setUserVisibleHint fire onUiVisible. show and dismiss commit with state loss allowed and
 * swallow exceptions, and onDestroyView undoes the binding and the EventBus registration.
 */
package cn.calvavel.sdk.react.base.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.calvavel.sdk.react.R;
import cn.calvavel.sdk.react.base.rx.RxDialogFragment;

import com.selterel.coreviews.TitleBarView;
import com.selterel.utils.android.Logger;
import com.selterel.utils.android.statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDialogFragment extends RxDialogFragment implements TitleBarView.TitleBarListener {

    public final String UUID = java.util.UUID.randomUUID().toString();
    protected Activity mContext;
    protected Unbinder unbind;
    protected String mUmengTag = null;

    /**
     * Set to true at the end of onActivityCreated; until then, setUserVisibleHint does not call
     * onUiVisible.
     */
    private boolean hasAttach;

    private TitleBarView activityTitle;
    /**
     * Stays true until the first onUiVisible call, so that call is the only one that receives
     * isFirst true.
     */
    private boolean isFirstVisible = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set here in onCreate, before onCreateDialog builds the dialog from getTheme().
        setStyle(STYLE_NO_TITLE, R.style.react_native_dialogStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),getTheme()){
            @Override
            public void dismiss() {
                // A focused TextView, which includes an EditText, has the soft keyboard hidden
                // before the window goes away.
                View curView=getCurrentFocus();
                if(curView instanceof TextView){
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm!=null){
                        imm.hideSoftInputFromWindow(curView.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    }
                }
                super.dismiss();
            }
        };
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // A non-null result from getInflateView() takes precedence; getLayout() is used only when
        // it returns null.
        View rootView = getInflateView();
        if(rootView == null) {
            rootView = View.inflate(getContext(), getLayout(), null);
        }
        unbind = ButterKnife.bind(this, rootView);
        // Guarded because EventBus throws when the same object is registered twice. onDestroyView
        // unregisters, so a recreated view registers again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Stays null when the layout has no title bar, and every title setter below tolerates
        // that.
        activityTitle = (TitleBarView)rootView.findViewById(R.id.react_titleBar);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
        initListener();
        // Set only after initData and initListener, so onUiVisible never runs before them. A
        // visible hint that arrived earlier is not replayed here.
        hasAttach = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The status bar check runs only on API 23 and later, and only when both the activity and
        // its window exist. A status bar color of -1 triggers the StatusBarUtils call on this
        // fragment's view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = getActivity();
            Window window = null;
            if (activity != null) {
                window = activity.getWindow();
            }
            if (window != null && -1 == window.getStatusBarColor()) {
                StatusBarUtils.setLightStatusBarIcons(getView(), true);
            }
        }
    }

    public void setWindowFullscreen(int width, int height) {
        // Does nothing until the dialog and its window exist; getDialog() is null before
        // onCreateDialog has run.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        int step = 0x00000100;
        window.addFlags(0x04000000 | step);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // width and height go straight to Window.setLayout, so layout constants such as
        // MATCH_PARENT work as well as pixel sizes.
        window.setLayout(width, height);
    }

    protected abstract @LayoutRes
    int getLayout();

    public View getInflateView() {
        return null;
    }

    protected void initView(@NonNull View rootView) {

    }

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * A subclass that overrides this must call super, or title bar clicks will no longer reach
     * this fragment's listener methods.
     */
    protected void initListener(){
        if (activityTitle != null) {
            activityTitle.setTitleBarListener(this);
        }
    }

    protected void setUmengTag(String mUmengTag) {
        this.mUmengTag = mUmengTag;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires only after onActivityCreated; isFirst is true on the first such call and false
        // afterwards.
        if (isVisibleToUser && hasAttach) {
            onUiVisible(isFirstVisible);
            isFirstVisible = false;
        }
    }

    protected void onUiVisible(boolean isFirst) {

    }

    protected boolean hasAttachView() {
        return hasAttach;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public boolean onBack(){
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbind != null) {
            unbind.unbind();
        }
        EventBus.getDefault().unregister(this);
        Logger.error("销毁Fragment");
    }

    public void setTitle(CharSequence string) {
        if (activityTitle != null) {
            activityTitle.setTitle(string);
        }
    }

    public void setRightTitle(CharSequence string) {
        if (activityTitle != null) {
            activityTitle.setRightTitle(string);
        }
    }

    public void setRightTitle(int resId) {
        if (activityTitle != null) {
            activityTitle.setRightTitle(resId);
        }
    }

    protected TitleBarView getTitleBarView() {
        return activityTitle;
    }

    @Override
    public void onClickLeft() {

    }

    @Override
    public void onClickTitle() {

    }

    @Override
    public void onDoubleClickTitle() {

    }

    @Override
    public void onMoreViewClick(View view) {

    }

    @Override
    public void onClickRight() {

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss allowed means showing after the host has saved its state does
        // not throw; any other exception is printed and ignored.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this,tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Skips dismissal when the fragment is not added or has no context, and allows state
            // loss for the same reason as show.
            if (isAdded() && getContext() != null) {
            dismissAllowingStateLoss();
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
