/*
 * Hosts the friend chat screen as a single PointChatFragment in fragment_id, with a translucent
 * window and the soft keyboard hidden at start. One InputManagerUtils instance watches the layout
 * of the window content and is handed to the fragment. Activity results, permission results and
 * back presses are passed on to the fragment, which may consume the back press.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.fragment.PointChatFragment;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;

/**
 * 好友聊天界面
 *
 */
public class PointChatActivity extends SuningBaseActivity implements BackHandledInterface {

    private static final String TAG = "PointChatActivity";
    private InputManagerUtils mInputManagerUitls;
    /**
     * Set in onCreate, either to the fragment restored by the FragmentManager or to a newly added
     * one. It stays null only if that block throws, which the later null checks cover.
     */
    private PointChatFragment mPointChatFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_window);
        SuningLog.i(TAG, "onCreate");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.chat_frag_continer, true);
        mInputManagerUitls = new InputManagerUtils();
        // The listener is attached to android.R.id.content, the window's content root, before the
        // same helper instance is given to the fragment.
        mInputManagerUitls.initViewLayoutListener(findViewById(android.R.id.content));

        try {
            FragmentManager fragmentManager = getFragmentManager();
            Fragment restoredFragment = fragmentManager.findFragmentById(R.id.fragment_id);
            // After the activity is recreated, the restored fragment is reused so that a second
            // chat fragment is not added on top. Both branches inject this activity's helper.
            if (restoredFragment instanceof PointChatFragment) {
                mPointChatFragment = (PointChatFragment) restoredFragment;
                mPointChatFragment.setInputManagerUtils(mInputManagerUitls);
            } else {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                mPointChatFragment = new PointChatFragment(this);
                mPointChatFragment.setInputManagerUtils(mInputManagerUitls);
                fragmentTransaction.add(R.id.fragment_id, mPointChatFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // A failure is only logged. The activity stays open, possibly without a chat fragment.
            SuningLog.e(TAG, "onCreate add fragment occurred exception");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        SuningLog.i(TAG, "_fun#onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mPointChatFragment) {
            mPointChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        SuningLog.i(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
        // Forwarded only when the fragment and both arrays are non-null.
        if (mPointChatFragment != null && permissions != null && grantResults != null) {
            mPointChatFragment.doRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment is asked first. A true result means it consumed the press and the activity
        // stays open.
        if (null != mPointChatFragment && mPointChatFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setSelectedFragment(YunxinBaseFragment selectedFragment) {

    }

    @Override
    public boolean isPointChatActivity() {
        // True for every instance of this class and its subclasses.
        return this instanceof PointChatActivity;
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息-好友聊天";
    }
}
