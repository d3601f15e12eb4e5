/*
 * Abstract base for support fragments. It builds the view from getInflateView() or getLayout(),
 * binds it with ButterKnife, registers on EventBus and reports lifecycle events to
 * LifecycleManager, then runs initData and initListener once the activity is created. The
 * user-visible hint is tracked together with an attach flag, so onUiVisible fires with isFirst
 * true at most once, even when the hint arrives before the view exists. Helpers look up, hide or
 * remove child fragments by tag. onDestroyView unbinds, unregisters and clears bitmap cache
 * entries keyed by getKey().
 */
package cn.calvavel.sdk.react.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.calvavel.sdk.react.R;
import cn.calvavel.sdk.react.base.SystemBar;
import cn.calvavel.sdk.react.base.rx.RxFragment;

import com.selterel.coreviews.TitleBarView;
import com.selterel.tga.lifecycle.LifecycleManager;
import com.selterel.utils.android.BitmapCache;
import com.selterel.utils.android.Logger;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends RxFragment implements SystemBar ,TitleBarView.TitleBarListener{

    public final String UUID = java.util.UUID.randomUUID().toString();
    protected Activity mContext;

    /**
     * -1 marks getKey() as not yet computed.
     */
    private int KEY_CACHE = -1;
    protected Unbinder unbind;
    protected String mUmengTag = null;
    public TitleBarView activityTitle;
    private boolean hasAttach;
    /**
     * Stays true until onUiVisible has been called once.
     */
    private boolean isFirstVisible = true;
    /**
     * Last value passed to setUserVisibleHint. onActivityCreated reads it to replay a hint that
     * came before the view existed.
     */
    public boolean isVisibleToUser;
    protected String mLRTag = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mUmengTag = this.getClass().getSimpleName();
        // Called only to fill mLRTag with its default, unless a subclass has already set it.
        this.getLRTag();
        mContext = getActivity();
        View rootView = getInflateView();
        if(rootView == null) {
            rootView = View.inflate(getContext(), getLayout(), null);
        }

        unbind = ButterKnife.bind(this, rootView);
        // Paired with unregister in onDestroyView, so each view creation registers exactly once.
        EventBus.getDefault().register(this);
        activityTitle = (TitleBarView)rootView.findViewById(R.id.react_titleBar);
        initView(rootView);
        // Reported after initView, so the subclass has finished its view setup before the
        // lifecycle delegate is told.
        LifecycleManager.getFragmentDelegate(this).onFragmentLife(1, inflater, container, savedInstanceState);

        return rootView;
    }

    public String getLRTag() {
        if (mLRTag == null)
            mLRTag = getClass().getSimpleName();
        return mLRTag;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // hasAttach is set before initData, so code inside initData already sees hasAttachView()
        // as true.
        hasAttach = true;
        initData();
        initListener();
        // Example: a pager calls setUserVisibleHint(true) before the view exists. hasAttach is
        // false, so nothing fires then, and this branch calls onUiVisible(true) now. A later
        // setUserVisibleHint(true) passes false.
        if (isVisibleToUser && isFirstVisible) {
            onUiVisible(true);
            isFirstVisible = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser=isVisibleToUser;
        if (isVisibleToUser && hasAttach) {
            onUiVisible(isFirstVisible);
            isFirstVisible = false;
        }
    }

    public void onUiVisible(boolean isFirst) {

    }

    protected boolean hasAttachView() {
        return hasAttach;
    }

    protected abstract void initData();

    protected abstract @LayoutRes
    int getLayout();

    protected void initView(@NonNull View rootView) {

    }

    protected void initListener(){
        if (activityTitle != null) {
            activityTitle.setTitleBarListener(this);
        }
    }

    /**
     * Returns the child fragment tagged name, or a new instance of clazz built with args. A new
     * instance is not added to the child manager, so the caller must add it. args are ignored when
     * a tagged fragment already exists, and that fragment must be an instance of clazz for the
     * cast to hold.
     */
    protected <T extends Fragment> T findFragment(@NonNull Class<T> clazz, String name, @Nullable Bundle args) {
        FragmentManager manager = getChildFragmentManager();
        T fragment = (T) manager.findFragmentByTag(name);
        if (fragment == null) {
            fragment = (T) Fragment.instantiate(getActivity(), clazz.getName(), args);
            return fragment;
        }
        return fragment;
    }

    /**
     * Does nothing when no child has this tag. The commit allows state loss, so it also works
     * after state has been saved.
     */
    protected void hideFragment(String name) {
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentByTag(name);
        if (fragment != null) {
            manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Same lookup and commit rules as hideFragment, but removes the child instead of hiding it.
     */
    protected void removeFragment(String name) {
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentByTag(name);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }


    protected void setUmengTag(String mUmengTag) {
        this.mUmengTag = mUmengTag;
    }


    @Override
    public void onResume() {
        super.onResume();
        LifecycleManager.getFragmentDelegate(this).onFragmentLife(8);
    }

    @Override
    public void onPause() {
        super.onPause();
        LifecycleManager.getFragmentDelegate(this).onFragmentLife(4);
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
        LifecycleManager.getFragmentDelegate(this).onFragmentLife(6);
        LifecycleManager.removeDelegate(this);
        EventBus.getDefault().unregister(this);
        // The cache cleanup runs on the calling thread here, whereas BaseActivity moves it to an
        // IO thread.
        BitmapCache.getInstance().removeByType(getKey());
        Logger.error("销毁Fragment");
    }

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

    @Override
    public void onClickLeft() {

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
     * hashCode() is cached on the first call, so every cache removal for this fragment uses the
     * same key.
     */
    public int getKey() {
        if (KEY_CACHE == -1) {
            KEY_CACHE = hashCode();
        }
        return KEY_CACHE;
    }

    public View getInflateView() {
        return null;
    }

    @Override
    public boolean isOpenSystemBar() {
        // SystemBar defaults: no status bar handling, a color of -1, and setSystemBarColor ignores
        // its argument; subclasses override these to opt in.
        return false;
    }

    @Override
    public int getSystemBarColor() {
        return -1;
    }

    @Override
    public void setSystemBarColor(int color) {

    }
}
