/*
 * Hosts a single GroupChatFragment that is created in onCreate, in the fragment_id container, and
 * stays for the activity's lifetime. onCreate hides the soft keyboard, makes the window
 * transparent and hands the fragment an InputManagerUtils bound to the content view before showing
 * it. A new intent is stored with setIntent and shows the same fragment instance again, so it can
 * read the new extras. Back presses, activity results, permission results and the statistics title
 * are all passed to the current fragment.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;

public class GroupChatActivity extends SuningBaseActivity implements BackHandledInterface {
    private static final String TAG = "GroupChatActivity";

    /**
     * Built once in onCreate and never replaced, so showFragment always shows this same instance.
     */
    private GroupChatFragment mGroupFragment;
    /**
     * Null until showFragment first runs, and then always the group fragment; it chooses between
     * add and replace.
     */
    private YunxinBaseFragment mCurrentFragment;

    private InputManagerUtils mInputManagerUtils;


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent before showFragment runs, so the fragment reads the latest intent
        // through getIntent.
        setIntent(intent);
        SuningLog.d(this, "---onNewIntent--intent--" + intent);
        showFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SuningLog.i(this, "--GroupChatActivity----onCreate---");
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_window);
        // 进入页面时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_chat_full_screen, false);
        // 设置状态栏的颜色
        YXSystemUIUtils.setTransparentForWindow(that);
        mInputManagerUtils = new InputManagerUtils();
        mInputManagerUtils.initViewLayoutListener(findViewById(android.R.id.content));
        // The fragment gets InputManagerUtils before showFragment attaches it, so it has the
        // keyboard helper once its lifecycle starts.
        mGroupFragment = new GroupChatFragment(this);
        mGroupFragment.setInputManagerUtils(mInputManagerUtils);
        showFragment();
    }

    private void showFragment() {
        // Guards the call from onNewIntent in case it arrives before onCreate has built the
        // fragment.
        if (mGroupFragment == null) {
            return;
        }
        FragmentTransaction oTransaction = getFragmentManager().beginTransaction();
        if (mCurrentFragment == null) {
            // The first call adds the fragment and later calls replace it with itself.
            // commitAllowingStateLoss lets this run even after state has been saved, where a plain
            // commit would throw.
            oTransaction.add(R.id.fragment_id, mGroupFragment).commitAllowingStateLoss();
            mCurrentFragment = mGroupFragment;
        } else {
            oTransaction.replace(R.id.fragment_id, mGroupFragment).commitAllowingStateLoss();
            mCurrentFragment = mGroupFragment;
        }
    }

    @Override
    public void setSelectedFragment(YunxinBaseFragment selectedFragment) {

    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle back; only when it returns false does the
        // activity close as usual.
        if (mCurrentFragment != null && mCurrentFragment.onBackPressed()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragment != null) {
            // The fragment sees the result before the base activity handles it.
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null != outState) {
            SuningLog.i(TAG, "onSaveInstanceState not restore fragments state");
            // Puts the UnRestoreFragmentsState flag into the bundle before the base class saves
            // the rest, so whatever reads the saved state later finds it.
            outState.putBoolean("UnRestoreFragmentsState", true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getStatisticsTitle() {
        SuningLog.i(TAG, "getStatisticsTitle ----- ");
        if (mCurrentFragment != null) {
            SuningLog.i(TAG, "getStatisticsTitle ----- " + mCurrentFragment.getStatisticsTitle());
            return mCurrentFragment.getStatisticsTitle();
        } else {
            // With no fragment shown yet, statistics get an empty title.
            return "";
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        SuningLog.i(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
        // Results are passed to the fragment only when a fragment exists and both arrays are
        // non-null; the base implementation is not called here.
        if (mCurrentFragment != null && permissions != null && grantResults != null) {
            mCurrentFragment.doRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public YunxinBaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public boolean isGroupChatFragment() {
        // Returns true only when the current fragment is a GroupChatFragment, and false before the
        // first showFragment.
        if (this instanceof GroupChatActivity) {
            YunxinBaseFragment mCurrentFragment = getCurrentFragment();
            if (mCurrentFragment != null
                    && mCurrentFragment instanceof GroupChatFragment
                    && (GroupChatFragment) mCurrentFragment != null) {
                return true;
            }
        }
        return false;
    }

}
