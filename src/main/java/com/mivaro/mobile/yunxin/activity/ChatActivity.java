/*
 * Hosts the chat screen in a single fragment container and decides what to show from the launching
 * intent's extras, both in onCreate and again in onNewIntent. showPageByType reads isCStore,
 * isSWL, comeFrompage and an optional serializable contact map, may write a specialService extra
 * back into the intent, and then shows chatFragment. switchFragment adds, replaces or re-signals
 * the fragment in R.id.fragment_id and records it in mCurrentFragment. Back presses, activity
 * results, permission results, the statistics title and the chat-state queries are delegated to
 * mCurrentFragment when one is set. Most methods first offer the call to the Robust PatchProxy and
 * return early when a patch handles it.
 */
package com.mivaro.mobile.yunxin.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.util.TranslucentBarUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.fragment.ChatFragment;
import com.mivaro.mobile.yunxin.activity.fragment.SaleAfterChannelFragment;
import com.mivaro.mobile.yunxin.ui.activity.IChatActivityHandleFragment;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;

import java.util.HashMap;

/**
 * 主要聊天窗口控制类，实现聊天窗口的显示控制
 */
public class ChatActivity extends SuningBaseActivity implements IChatActivityHandleFragment, BackHandledInterface {

    /**
     * Robust patch hook read by the PatchProxy.proxy calls below; with no patch installed, each
     * call falls through to the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate and recreated by showSelectChannelFragment; it shares mInputManagerUtils
     * with mSaleAfterChannelFragment.
     */
    ChatFragment chatFragment;
    SaleAfterChannelFragment mSaleAfterChannelFragment;
    /**
     * Refreshed from every intent passed to showPageByType; a null intent leaves the previous
     * values in place.
     */
    private boolean mIsCStore;
    private boolean mIsSWL;
    private String mComeFromPage;//来源页面标识
    private InputManagerUtils mInputManagerUtils;

    /**
     * The fragment currently in R.id.fragment_id and the target of all delegation; switchFragment
     * and setSelectedFragment both write it.
     */
    private YunxinBaseFragment mCurrentFragment;
    private String mContactType;//触点类型

    private String TAG = "ChatActivity";

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27097, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(this, "--ChatActivity----onCreate---");
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_window);
        // The soft keyboard starts hidden when the window first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_chat_full_screen, false);
        TranslucentBarUtil.setTranslucentStatus(this, true);
        mInputManagerUtils = new InputManagerUtils();
        // One layout listener on the content root is shared by both fragments through the
        // setInputManagerUtils calls below.
        mInputManagerUtils.initViewLayoutListener(findViewById(android.R.id.content));

        Intent mIntent = getIntent();
        // Both fragments must exist before showPageByType, because switchFragment ignores a null
        // target.
        this.chatFragment = new ChatFragment(this);
        this.chatFragment.setInputManagerUtils(mInputManagerUtils);
        this.mSaleAfterChannelFragment = new SaleAfterChannelFragment(this);
        this.mSaleAfterChannelFragment.setInputManagerUtils(mInputManagerUtils);
        showPageByType(mIntent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 27096, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        this.setIntent(intent);
        SuningLog.d(this, "---onNewIntent--intent--" + intent);
        showPageByType(intent);
    }

    private void showPageByType(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 27098, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (intent != null) {
            // A contact map, when present, overrides isCStore: a missing contactType counts as "2"
            // and gives true, while contactType 3 gives false.
            mIsCStore = intent.getBooleanExtra("isCStore", false);
            mIsSWL = intent.getBooleanExtra("isSWL", false);
            mComeFromPage = intent.getStringExtra("comeFrompage");
            @SuppressWarnings("unchecked")
            HashMap<String, Object> contMap = (HashMap<String, Object>) intent.getSerializableExtra("map");
            if (contMap != null) {
                if (contMap.get("contactType") != null) {
                    mContactType = contMap.get("contactType").toString();
                } else {
                    mContactType = "2";
                }
                mIsCStore ="2".equals(mContactType);
            }
        }
        SuningLog.i(TAG, "comeFromPage:" + mComeFromPage + "-isCStore:" + mIsCStore + "-isSWL:" + mIsSWL);
        // These three comeFrompage values bypass the store check. "kefuyun" also writes isCStore
        // false and specialService "1" into the intent, though the mIsCStore field keeps the value
        // read above.
        if ("default".equals(mComeFromPage)) {
            showChatFragment();
            return;
        }else if("fourGoodpage".equals(mComeFromPage)){
            showChatFragment();
            return;
        }else if("kefuyun".equals(mComeFromPage)){
            intent.putExtra("isCStore",false);
            intent.putExtra("specialService","1");
            showChatFragment();
            return;
        }
        // Every branch here shows chatFragment. A non-store or SWL case with an empty or missing
        // gId also gets specialService "1", for example isCStore true, isSWL true and no gId.
        if (mIsCStore &&!mIsSWL) {
            showChatFragment();
        } else {
            // The intent written to here is also the activity's current intent in both callers, so
            // later getIntent() calls see any added extras.
            String gid = intent == null ? "" : intent.getStringExtra("gId");
            if (TextUtils.isEmpty(gid)) {
                //售后话术参数
                intent.putExtra("specialService","1");
                showChatFragment();
            } else {
                showChatFragment();
            }
        }
    }

    @Override
    public void showChatFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27099, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        switchFragment(chatFragment);
    }

    @Override
    public void showSelectChannelFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The activity's intent is replaced by a fresh one carrying only specialService "1", so
        // all earlier extras are gone from getIntent().
        Intent specialIntent = new Intent();
        specialIntent.putExtra("specialService", "1");
        setIntent(specialIntent);
        if (that != null) {
            that.setIntent(specialIntent);
        }
        // A new ChatFragment instance differs from mCurrentFragment, so switchFragment performs a
        // replace rather than only re-signalling visibility.
        chatFragment = new ChatFragment(this);
        chatFragment.setInputManagerUtils(mInputManagerUtils);
        showChatFragment();
    }

    @Override
    public YunxinBaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void setSelectedFragment(YunxinBaseFragment mSelectedFragment) {
        this.mCurrentFragment = mSelectedFragment;
    }


    public void switchFragment(YunxinBaseFragment targetFragment) {
        if (PatchProxy.proxy(new Object[]{targetFragment}, this, changeQuickRedirect, false, 27101, new Class[]{YunxinBaseFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null target is ignored and mCurrentFragment stays as it was.
        if (targetFragment == null) {
            return;
        }
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The first call adds the fragment, a different target replaces the current one, and the
        // same target only gets its hidden callbacks. commitAllowingStateLoss lets the commit go
        // through even after state was saved, at the risk of losing that transaction on restore.
        if (mCurrentFragment == null) {
            transaction.add(R.id.fragment_id, targetFragment).commitAllowingStateLoss();
            mCurrentFragment = targetFragment;
        } else {
            if (targetFragment != mCurrentFragment) {
                transaction.replace(R.id.fragment_id, targetFragment).commitAllowingStateLoss();
                mCurrentFragment = targetFragment;
            } else {
                hideCurrAndShowSelectFrag(targetFragment);
                mCurrentFragment = targetFragment;
            }
        }
    }

    /**
     * 隐藏当前Frag 显示要选中的Frag
     */
    private void hideCurrAndShowSelectFrag(YunxinBaseFragment targetFragment) {
        if (PatchProxy.proxy(new Object[]{targetFragment}, this, changeQuickRedirect, false, 27102, new Class[]{YunxinBaseFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        // Calls the callbacks directly without changing real visibility; the fragment's last
        // callback reports hidden = false, as it stays on screen.
        targetFragment.onHiddenChanged(true);
        targetFragment.onHiddenChanged(false);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27103, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the fragment returns true it has consumed the back press, and the activity does not
        // finish.
        if (mCurrentFragment != null && mCurrentFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 27104, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The fragment sees the result before the base activity does.
        if (mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 27105, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (outState != null) {
            SuningLog.i(TAG, "onSaveInstanceState not restore fragments state");
            // A boolean marker under "UnRestoreFragmentsState" is stored before the base class
            // saves its state.
            outState.putBoolean("UnRestoreFragmentsState", true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27106, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        SuningLog.i(TAG, "getStatisticsTitle ----- ");
        // Returns the current fragment's title, or an empty string when no fragment is set.
        if (mCurrentFragment != null) {
            SuningLog.i(TAG, "getStatisticsTitle ----- " + mCurrentFragment.getStatisticsTitle());
            return mCurrentFragment.getStatisticsTitle();
        }
        return "";
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 27107, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
        // Forwarded only when a fragment exists and both arrays are non-null; otherwise the result
        // is only logged.
        if (mCurrentFragment != null && permissions != null && grantResults != null) {
            mCurrentFragment.doRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 是否是聊天窗口
     */
    @Override
    public boolean isChatFragment() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27108, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean result = false;
        // True only when the current fragment is a ChatFragment whose isNormalTalk returns true;
        // no fragment, or any other fragment type, gives false.
        if (this instanceof ChatActivity) {
            final YunxinBaseFragment fragment = getCurrentFragment();
            if (fragment != null && fragment instanceof ChatFragment) {
                ChatFragment chatFragment = (ChatFragment) fragment;
                result = chatFragment.isNormalTalk();
            }
        }
        return result;
    }

    /**
     * 是否展示消息已读
     */
    @Override
    public boolean isShowReadState() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27109, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean result = false;
        // Read state is shown under exactly the same condition as isChatFragment: the current
        // ChatFragment's isNormalTalk.
        if (this instanceof ChatActivity) {
            final YunxinBaseFragment fragment = getCurrentFragment();
            if (fragment != null && fragment instanceof ChatFragment) {
                ChatFragment chatFragment = (ChatFragment) fragment;
                result = chatFragment.isNormalTalk();
            }
        }
        return result;
    }
}
