/*
 * Lets the user edit a group's welcome text and save it to the server. The group id and the
 * current text come from the launching intent. onCreate reads the extras, builds the views and
 * then fills them, while a text watcher registered in initView keeps the save button and the
 * character count in step with the field. Saving asks for confirmation, posts the trimmed text
 * through ModifyGroupWelcomeProcessor, stores it in the local group database on success and
 * finishes with RESULT_OK and the new text. Leaving with unsaved changes asks first, and every
 * other exit finishes with RESULT_CANCELED through doBack.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.ThreadHelper;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.ModifyGroupWelcomeProcessor;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.util.TimerTask;

public class GroupWelcomeEditActivity extends SuningBaseActivity {
    /**
     * Redirect consulted by every PatchProxy.proxy guard in this class; while it is null those
     * guards report unsupported and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTitleOk;

    private EditText mGroupWelcomeEV;

    private TextView mTitleCount;

    private String mGroupId;

    /**
     * Welcome text as received and never changed after getIntentData; the back checks and the
     * watcher compare the field against it to decide whether anything was edited.
     */
    private String mGroupWelcome;

    /**
     * Set to this in onCreate; the listeners check it for null and isFinishing before showing
     * dialogs or toasts.
     */
    private SuningBaseActivity mActivity;
    private boolean isUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports the call as supported, the redirected implementation has already
        // run and the rest of the body is skipped; every method below opens with the same guard.
        if(PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false,29258,new Class[]{Bundle.class},Void.TYPE).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_welcome_edit, true);
        mActivity = this;
        // Order matters: the extras must be read before initData copies mGroupWelcome into the
        // field, and initView must register the watcher before initData calls setText, so that the
        // watcher sets the save button's first state.
        getIntentData();
        initView();
        initData();
    }

    /**
     * 获取Intent数据
     */
    private void getIntentData() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,29259,new Class[0],Void.TYPE).isSupported){
            return;
        }
        if (getIntent() != null) {
            mGroupId = getIntent().getStringExtra("groupId");
            mGroupWelcome = getIntent().getStringExtra("groupWelcome");
        }
        // finish() only schedules closing, so onCreate still goes on to initView and initData with
        // a null or empty group id.
        if (TextUtils.isEmpty(mGroupId)) {
            displayToast("群ID为空");
            finish();
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,29260,new Class[0],Void.TYPE).isSupported){
            return;
        }
        setPageTitle(getString(R.string.group_welcome_edit));
        mGroupWelcomeEV = (EditText) findViewById(R.id.welcome_ev);
        // watcher is a field initialiser, so it already exists by the time onCreate runs and
        // reaches this line.
        mGroupWelcomeEV.addTextChangedListener(watcher);
        mTitleCount = (TextView) findViewById(R.id.welcome_count_tv);

        // The title bar's right-hand text view is reused as the save button.
        mTitleOk = (TextView) findViewById(R.id.tx_title_calcel);
        mTitleOk.setText("保存");
        mTitleOk.setTextSize(14f);
        ViewUtils.setViewVisibility(mTitleOk, View.VISIBLE);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,29265,new Class[]{View.class},Void.TYPE).isSupported){
                    return;
                }
                // mGroupWelcome为入群欢迎语
                if (mGroupWelcomeEV.getText().toString().trim().equals(mGroupWelcome)) {
                    // 数据未被编辑过，则直接返回
                    doBack();
                } else {
                    // 数据被编辑过时退出需要提示用户
                    if (mActivity != null && !mActivity.isFinishing()) {

                        // Reached whenever the trimmed field differs from mGroupWelcome. Because
                        // equals(null) is false, a null original always lands here, even for an
                        // empty field, whereas onBackPressed treats null and empty alike.
                        mActivity.displayChatAlertMessage("退出后本次编辑内容将不会保存，是否退出编辑？",
                                "继续编辑", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,29266,new Class[]{View.class},Void.TYPE).isSupported){
                                            return;
                                        }
                                        // After choosing to keep editing, the keyboard is reopened
                                        // 800 ms later; the runnable reads mGroupWelcomeEV only
                                        // when it runs.
                                        ThreadHelper.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,29267,new Class[0],Void.TYPE).isSupported){
                                                    return;
                                                }
                                                InputMethodManager imm = (InputMethodManager) mGroupWelcomeEV.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.showSoftInput(mGroupWelcomeEV, 0);
                                            }
                                        }, 800);
                                    }
                                }, "退出", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,29268,new Class[]{View.class},Void.TYPE).isSupported){
                                            return;
                                        }
                                        doBack();
                                    }
                                });

                    }
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,29261,new Class[0],Void.TYPE).isSupported){
            return;
        }
        // setText fires the watcher registered in initView. When the field takes the text
        // unchanged it matches mGroupWelcome, or is empty when there is none, so the save button
        // starts disabled in #CCCCCC.
        mGroupWelcomeEV.setText(mGroupWelcome);

        if (mTitleOk != null) {
            mTitleOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,29269,new Class[]{View.class},Void.TYPE).isSupported){
                        return;
                    }
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }

                    // Saving always goes through this confirmation; only the second button calls
                    // modifyGroupWelcome, and the first has an empty listener.
                    mActivity.displayChatAlertMessage("本次编辑内容将会对新入群的成员展示，是否保存？",
                            "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }, "保存", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,29270,new Class[]{View.class},Void.TYPE).isSupported){
                                        return;
                                    }
                                    modifyGroupWelcome();
                                }
                            });

                }
            });
        }

        // Focus is requested here so that the delayed showSoftInput below has a focused field to
        // open the keyboard for.
        mGroupWelcomeEV.setFocusable(true);
        mGroupWelcomeEV.setFocusableInTouchMode(true);
        mGroupWelcomeEV.requestFocus();

        Handler handler = new Handler();
        // TimerTask serves only as a Runnable here; the Handler created on this thread runs it 800
        // ms later to open the keyboard.
        handler.postDelayed(new TimerTask() {
            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,29271,new Class[0],Void.TYPE).isSupported){
                    return;
                }
                InputMethodManager imm = (InputMethodManager) mGroupWelcomeEV.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mGroupWelcomeEV, 0);
            }
        }, 800);
        // The watcher returns before updating the count when the text equals mGroupWelcome, so the
        // initial count is set here. Example: a 12-character welcome shows "12" in #222222,
        // exactly 100 characters shows "100" in #FF5500, and a null welcome gives an empty
        // countTxt and shows "0".
        String countTxt = mGroupWelcome == null ? "" : String.valueOf(mGroupWelcome.length());

        if (TextUtils.isEmpty(countTxt)) {
            mTitleCount.setText("0");
            mTitleCount.setTextColor(Color.parseColor("#222222"));
        } else {
            mTitleCount.setText(countTxt);
            if ("100".equals(countTxt)) {
                mTitleCount.setTextColor(Color.parseColor("#FF5500"));
            } else {
                mTitleCount.setTextColor(Color.parseColor("#222222"));
            }
        }
    }

    /**
     * 修改入群欢迎语
     */
    public void modifyGroupWelcome() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,29262,new Class[0],Void.TYPE).isSupported){
            return;
        }
        // Without a network only a toast is shown and the page stays open with the edit intact.
        if (NetworkUtil.isNetworkAvailable(that)) {
            ModifyGroupWelcomeProcessor modifyGroupWelcomeProcessor = new ModifyGroupWelcomeProcessor(that);
            modifyGroupWelcomeProcessor.setListener(new ModifyGroupWelcomeProcessor.OnModifyGroupWelcomeListener() {

                @Override
                public void succeed(boolean result) {
                    if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,29273,new Class[]{boolean.class},Void.TYPE).isSupported){
                        return;
                    }
                         // On success the field is read and trimmed again rather than reusing the
                         // posted value. That text goes to the local group database and back to
                         // the caller under "groupWelcome" with RESULT_OK.
                         if (result) {
                        String welcome = mGroupWelcomeEV.getText().toString().trim();
                        YXGroupChatDataBaseManager.updateGroupWelcome(that, mGroupId,
                                welcome);
                        Intent intent = new Intent(mActivity, GroupManagerActivity.class);
                        intent.putExtra("groupWelcome", welcome);
                        setPluginResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        mActivity.displayToast("修改失败，请稍后再试");
                    }
                }

                @Override
                public void failed(String errorMsg) {
                    if(PatchProxy.proxy(new Object[]{errorMsg},this,changeQuickRedirect,false,29274,new Class[]{String.class},Void.TYPE).isSupported){
                        return;
                    }
                    // A null errorMsg shows nothing.
                    if (null != errorMsg && mActivity != null) {
                        mActivity.displayToast(errorMsg);
                    }
                }
            });
            // The session id comes from the shared ConnectionManager, and the text is trimmed
            // before sending, so " hi " is posted as "hi".
            modifyGroupWelcomeProcessor.post(ConnectionManager.getInstance().getSessionId(), mGroupId,
                    mGroupWelcomeEV.getText().toString().trim());

        } else {
            if (mActivity != null) {
                mActivity.displayToast("网络连接异常，入群欢迎语保存失败");
            }
        }

    }

    private TextWatcher watcher = new TextWatcher() {
        // Separate redirect for the watcher's own guarded method.
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(PatchProxy.proxy(new Object[]{s},this,changeQuickRedirect,false,29272,new Class[]{Editable.class},Void.TYPE).isSupported){
                return;
            }
            // With no original text, saving is enabled as soon as the field holds any character,
            // including only spaces, and disabled again when the field is cleared.
            if (TextUtils.isEmpty(mGroupWelcome)) {
                if (TextUtils.isEmpty(mGroupWelcomeEV.getText())) {
                    mTitleOk.setEnabled(false);
                    mTitleOk.setTextColor(Color.parseColor("#CCCCCC"));
                } else {
                    mTitleOk.setEnabled(true);
                    mTitleOk.setTextColor(Color.parseColor("#FF5500"));
                }

            } else {
                // With an original text, saving is enabled only while the untrimmed field differs
                // from it. On an exact match the method returns before reaching the count, so the
                // count keeps its last value. Example: original "Hi" typed to "Hi!" enables saving
                // and shows 3.
                if (mGroupWelcomeEV.getText().toString().equals(mGroupWelcome)) {
                    mTitleOk.setEnabled(false);
                    mTitleOk.setTextColor(Color.parseColor("#CCCCCC"));
                    return;
                } else {
                    mTitleOk.setEnabled(true);
                    mTitleOk.setTextColor(Color.parseColor("#FF5500"));
                }
            }

            // The count is the untrimmed length; exactly 100 turns it #FF5500 and any other length
            // #222222.
            if (mTitleCount != null) {
                mTitleCount.setText(String.valueOf(s.length()));
                if ("100".equals(mTitleCount.getText().toString())) {
                    mTitleCount.setTextColor(Color.parseColor("#FF5500"));
                } else {
                    mTitleCount.setTextColor(Color.parseColor("#222222"));
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,29263,new Class[0],Void.TYPE).isSupported){
            return;
        }
        // The empty default covers a back press before initView has assigned the field.
        String authEdit = "";
        if (mGroupWelcomeEV != null) {
            authEdit = mGroupWelcomeEV.getText().toString().trim();
        }
        // mGroupWelcome 为入群欢迎语
        if ((TextUtils.isEmpty(mGroupWelcome) && !TextUtils.isEmpty(authEdit))
                || (!TextUtils.isEmpty(mGroupWelcome) && !mGroupWelcome.equals(authEdit))) {
            // 数据被编辑过时退出需要提示用户
            if (mActivity == null || mActivity.isFinishing()) {
                // When the activity is already finishing, the back press is swallowed without a
                // dialog.
                return;
            }

            // Reached only when the trimmed field differs from the original, with null and empty
            // treated alike. Example: original null and field "  " trims to empty, and original
            // "Hi" with field "Hi " trims to "Hi"; both skip this dialog and call doBack directly.
            mActivity.displayChatAlertMessage("退出后本次编辑内容将不会保存，是否退出编辑？",
                    "继续编辑", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,29275,new Class[]{View.class},Void.TYPE).isSupported){
                                return;
                            }
                            ThreadHelper.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,29276,new Class[0],Void.TYPE).isSupported){
                                        return;
                                    }
                                    InputMethodManager imm = (InputMethodManager) mGroupWelcomeEV.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(mGroupWelcomeEV, 0);
                                }
                            }, 800);
                        }
                    }, "退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,29277,new Class[]{View.class},Void.TYPE).isSupported){
                                return;
                            }
                            doBack();
                        }
                    });

        } else {
            doBack();
        }
    }

    /**
     * 关闭欢迎语编辑页
     */
    private void doBack() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,29264,new Class[0],Void.TYPE).isSupported){
            return;
        }
        // Every exit without saving comes through here. GroupWelcomeViewActivity changes its
        // display only on RESULT_OK, so a cancelled edit leaves it as it was.
        setPluginResult(Activity.RESULT_CANCELED,new Intent(mActivity, GroupWelcomeViewActivity.class));
        finish();
    }
}
