/*
 * Hosts a chat screen in a pop-up style window, with an outer area whose tap acts like Back and
 * one fragment container that holds a PopChatFragment. onCreate builds the window and the
 * fragment, then showPageByType reads the intent's extras; every route ends by showing the chat
 * fragment, some first adding a specialService flag to the intent. onNewIntent reruns that routing
 * for a new intent. mCurrentFragment, kept by switchFragment, receives forwarded back presses,
 * activity results, permission results and the statistics title. Each method first calls
 * PatchProxy.proxy and returns early when that reports the call as handled.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.util.TranslucentBarUtil;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.fragment.ChatFragment;
import com.mivaro.mobile.yunxin.activity.fragment.PopChatFragment;
import com.mivaro.mobile.yunxin.activity.fragment.SaleAfterChannelFragment;
import com.mivaro.mobile.yunxin.ui.activity.IChatActivityHandleFragment;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;

import java.util.HashMap;

public class PopChatActivity extends SuningBaseActivity implements IChatActivityHandleFragment, BackHandledInterface {
    /**
     * Passed to every PatchProxy.proxy call in this class, so whatever is stored in this static
     * field decides whether a method body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String TAG = "PopChatActivity";

    /**
     * Set by showPageByType from the intent. mContactType only changes when the intent carries a
     * map, so it can keep a value from an earlier intent.
     */
    private boolean mIsCStore;
    private boolean mIsSWL;
    private String mComeFromPage;
    private String mContactType;

    /**
     * The fragment that showChatFragment shows. showSelectChannelFragment swaps in a fresh
     * instance, so switchFragment sees a different object and runs a replace.
     */
    private ChatFragment chatFragment;
    /**
     * Null until the first switchFragment, which is how that method tells a first add from a
     * replace.
     */
    private YunxinBaseFragment mCurrentFragment;

    /**
     * One instance, handed to every PopChatFragment created here.
     */
    private InputManagerUtils mInputManagerUtils;

    private View outArea;

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 27317, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // After setIntent, getIntent returns the new intent, so later reads see it instead of the
        // launch intent.
        setIntent(intent);
        SuningLog.d(this, "---onNewIntent--intent--" + intent);
        // chatFragment is normally already current here, so switchFragment sends it hidden and
        // shown callbacks instead of running a new transaction.
        showPageByType(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27318, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(this, "--PopChatActivity----onCreate---");
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when the window first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //设置导航栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(that, R.color.yx_color_222222));
        }

        setContentView(R.layout.activity_chat_pop, false);

        TranslucentBarUtil.setTranslucentStatus(this, true);

        // A tap outside the chat panel goes through onBackPressed, so the current fragment still
        // gets the first chance to consume it.
        outArea = findViewById(R.id.out_area);
        outArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27333, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                onBackPressed(); // 退出聊天页面
            }
        });

        // Created before the fragment so it can be passed to it, and it watches layout changes of
        // the root content view.
        mInputManagerUtils = new InputManagerUtils();
        mInputManagerUtils.initViewLayoutListener(findViewById(android.R.id.content));

        Intent intent = getIntent();
        // The fragment exists before showPageByType runs, so every route has a fragment to show.
        chatFragment = new PopChatFragment(this);
        chatFragment.setInputManagerUtils(mInputManagerUtils);

        showPageByType(intent);
    }

    private void showPageByType(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 27319, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (intent != null) {
            mIsCStore = intent.getBooleanExtra("isCStore", false);
            mIsSWL = intent.getBooleanExtra("isSWL", false);
            mComeFromPage = intent.getStringExtra("comeFrompage");
            // A map whose contactType is missing counts as "2". mIsCStore is then overwritten:
            // with contactType "1", an isCStore=true extra ends up false.
            HashMap map = (HashMap) intent.getSerializableExtra("map");
            if (map != null) {
                if (map.get("contactType") != null) {
                    mContactType = map.get("contactType").toString();
                } else {
                    mContactType = "2";
                }
                mIsCStore = "2".equals(mContactType);
            }
        }

        SuningLog.i(TAG, "comeFromPage:" + mComeFromPage + "-isCStore:" + mIsCStore + "-isSWL:" + mIsSWL);

        // All branches end in showChatFragment. They differ only in the extras written into the
        // intent before the fragment is shown.
        if ("default".equals(mComeFromPage)) {
            showChatFragment();
        } else if ("fourGoodpage".equals(mComeFromPage)) {
            showChatFragment();
        } else if ("kefuyun".equals(mComeFromPage)) {
            // For kefuyun, isCStore is forced to false and specialService is set to "1" on the
            // current intent.
            intent.putExtra("isCStore", false);
            intent.putExtra("specialService", "1");
            showChatFragment();
        } else {
            // Example for other sources: isCStore=true with isSWL=false shows chat unchanged. With
            // isSWL=true and a non-empty gId it is also unchanged. With isSWL=true and no gId,
            // specialService "1" is added first.
            if (mIsCStore && !mIsSWL) {
                showChatFragment();
            } else {
                // A null intent counts as an empty gId.
                String gId = intent == null ? "" : intent.getStringExtra("gId");
                if (!TextUtils.isEmpty(gId)) {
                    showChatFragment();
                } else {
                    intent.putExtra("specialService", "1");
                    showChatFragment();
                }
            }
        }
    }


    @Override
    public void showChatFragment() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 27320, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        switchFragment(chatFragment);
    }

    @Override
    public void showSelectChannelFragment() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 27321, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces the activity's intent, and that's when non-null, with a new one holding only
        // specialService "1", so all earlier extras are dropped.
        Intent intent = new Intent();
        intent.putExtra("specialService", "1");
        setIntent(intent);
        if (that != null) {
            that.setIntent(intent);
        }
        // A new instance, instead of the old chatFragment, makes switchFragment run a replace
        // transaction.
        chatFragment = new PopChatFragment(this);
        chatFragment.setInputManagerUtils(mInputManagerUtils);
        showChatFragment();
    }

    @Override
    public YunxinBaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void setSelectedFragment(YunxinBaseFragment selectedFragment) {
        this.mCurrentFragment = selectedFragment;
    }

    public void switchFragment(YunxinBaseFragment to) {
        if (PatchProxy.proxy(new Object[]{to}, this, changeQuickRedirect, false, 27322, new Class[]{YunxinBaseFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null target is ignored and mCurrentFragment stays unchanged.
        if (to == null) {
            return;
        }
        // commitAllowingStateLoss lets these transactions commit even after the activity's state
        // has been saved.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (mCurrentFragment == null) {//表示第一次进入
            transaction.add(R.id.fragment_id, to).commitAllowingStateLoss();
            mCurrentFragment = to;
        } else {
            if (to != mCurrentFragment) {//表示切换fragment，关闭当前，添加所要显示的
                transaction.replace(R.id.fragment_id, to).commitAllowingStateLoss();
                mCurrentFragment = to;
            } else {
                // The same instance is already attached, so no transaction is run. The fragment
                // gets a hidden callback and then a shown one instead, so it can react to the new
                // intent.
                hideCurrAndShowSelectFrag(to);
                mCurrentFragment = to;
            }
        }
    }


    /**
     * Acts only when the current fragment is a SaleAfterChannelFragment. It takes that fragment's
     * arguments bundle, or a new one, puts a fixed title string, and sets the same bundle object
     * on the target.
     */
    private void addSaleAfterFlag(YunxinBaseFragment to) {
        if (PatchProxy.proxy(new Object[]{to}, this, changeQuickRedirect, false, 27323, new Class[]{YunxinBaseFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mCurrentFragment instanceof SaleAfterChannelFragment && to != null) {
            Bundle bundle = mCurrentFragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("title", "\u793a\u4f8b\u5ba2\u670d");
            to.setArguments(bundle);
        }
    }

    private void hideCurrAndShowSelectFrag(YunxinBaseFragment to) {
        if (PatchProxy.proxy(new Object[]{to}, this, changeQuickRedirect, false, 27324, new Class[]{YunxinBaseFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sending true and then false leaves the fragment in its shown state after it has handled
        // being hidden.
        to.onHiddenChanged(true);
        to.onHiddenChanged(false);
    }


    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 27325, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // If the fragment returns true, Back is consumed here. Otherwise the base activity handles
        // it.
        if (mCurrentFragment != null && mCurrentFragment.onBackPressed()) {
            //当前Fragment处理返回事件
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 27326, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The current fragment gets the result before the base class handles it.
        if (mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 27327, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Puts the UnRestoreFragmentsState flag into the bundle before super saves it, and logs
        // that fragment state is not to be restored.
        if (null != outState) {
            SuningLog.i(TAG, "onSaveInstanceState not restore fragments state");
            outState.putBoolean("UnRestoreFragmentsState", true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getStatisticsTitle() {
        // The title comes from the current fragment. With no fragment shown yet, the result is the
        // empty string.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27328, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        SuningLog.i(TAG, "getStatisticsTitle ----- ");
        if (mCurrentFragment != null) {
            SuningLog.i(TAG, "getStatisticsTitle ----- " + mCurrentFragment.getStatisticsTitle());
            return mCurrentFragment.getStatisticsTitle();
        }
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, 27329, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
        // Results are dropped when there is no current fragment or either array is null. super is
        // not called in either case.
        if (mCurrentFragment != null && permissions != null && grantResults != null) {
            mCurrentFragment.doRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean isChatFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27330, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (! (this instanceof PopChatActivity)) {
            return false;
        }
        // True only when the current fragment is a ChatFragment whose isNormalTalk returns true.
        YunxinBaseFragment chatFrag = this.getCurrentFragment();
        if (chatFrag != null && chatFrag instanceof ChatFragment) {
            return ((ChatFragment) chatFrag).isNormalTalk();
        }
        return false;
    }

    @Override
    public boolean isShowReadState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27331, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (! (this instanceof PopChatActivity)) {
            return false;
        }
        // Gives the same answer as isChatFragment, from the same isNormalTalk check.
        YunxinBaseFragment chatFrag = this.getCurrentFragment();
        if (chatFrag != null && chatFrag instanceof ChatFragment) {
            return ((ChatFragment) chatFrag).isNormalTalk();
        }
        return false;
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every no-argument finish call is routed to finish(true).
        finish(true);
    }
}
