/*
 * Lets a group member edit and publish the group notice. onCreate reads the group id and builds
 * the title bar with a greyed publish button. It also registers a TextWatcher on the input and
 * opens the keyboard, after which initData loads the stored notice into the field. The watcher
 * keeps mNewNotice, the character count and the publish button's clickability in step with the
 * text, measured against mOldNotice. Publishing asks for confirmation and sends the text through
 * ModifyGroupNoteProcessor; on success it writes the notice to the local database, broadcasts a
 * new-notice event and finishes with RESULT_OK. Leaving with unsaved changes asks first, then
 * finishes with RESULT_CANCELED.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupNoticeEntity;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupNewNoticeEvent;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.ModifyGroupNoteProcessor;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

/**
 * Description : 群公告编辑界面
 * PackageName : com.mivaro.mobile.yunxin.groupchat.groupmanager
 */
public class GroupNoticeEditActivity extends SuningBaseActivity {

    private static final String TAG = "GroupNoticeEditActivity";
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mGroupId;
    /**
     * Notice text loaded from the database at start, or empty if none is stored. It is the
     * baseline that both the publish button and the quit prompt compare against.
     */
    private String mOldNotice = "";
    /**
     * Current text of the input, updated on every change by the TextWatcher; this is what gets
     * sent and stored on publish.
     */
    private String mNewNotice = "";

    private EditText mContentET;
    private TextView mNumTV;
    private TextView mTitleOk;

    /**
     * Kept from openSoftKey so the quit dialog can toggle the keyboard before leaving.
     */
    private InputMethodManager mInputMethodManager;// 输入法工具类

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 29242, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // initView must run before initData: the TextWatcher has to be registered before initData
        // sets the stored text, so that setText fires it and mNewNotice starts equal to
        // mOldNotice.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_notice_edit_layout, true);
        getIntentData();
        initView();
        initData();
    }

    /**
     * 获取传参
     */
    private void getIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mGroupId = getIntent().getStringExtra("groupId");
        if (TextUtils.isEmpty(mGroupId)) {
            displayToast("群ID为空");
            finish();
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29244, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        setPageTitle("群公告");
        mContentET = (EditText) findViewById(R.id.notice_et);
        mNumTV = (TextView) findViewById(R.id.num_tv);
        mTitleOk = (TextView) findViewById(R.id.tx_title_calcel);
        mTitleOk.setText("发布");
        mTitleOk.setTextSize(14);
        // Starts grey because nothing has been edited yet; the TextWatcher recolours it as the
        // text changes.
        mTitleOk.setTextColor(Color.parseColor("#CCCCCC"));
        mTitleOk.setVisibility(View.VISIBLE);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29251, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                onBackPressed();
            }
        });

        mTitleOk.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29252, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A second check besides setClickable: the confirmation dialog opens only when the
                // text differs from the loaded notice.
                if (!mNewNotice.equals(mOldNotice)) {
                    showSendDialog();
                }
            }
        });

        mContentET.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 29253, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (s != null) {
                    int num = s.length();
                    if (mNumTV != null && that != null) {
                        // The count turns red at exactly 500 characters and stays dark for any
                        // other length.
                        if (num == 500) {
                            mNumTV.setTextColor(ContextCompat.getColor(that, R.color.yx_color_FF0000));
                        } else {
                            mNumTV.setTextColor(ContextCompat.getColor(that, R.color.yx_color_222222));
                        }
                        mNumTV.setText(String.valueOf(num));
                    }
                    mNewNotice = s.toString();
                    if (mTitleOk != null) {
                        // For example, a stored notice "abc" edited to "abcd" makes the button
                        // orange and clickable; editing back to "abc" makes it grey and
                        // unclickable again.
                        boolean isCanClick = !mOldNotice.equals(mNewNotice);
                        mTitleOk.setClickable(isCanClick);
                        String color = isCanClick ? "#FF5500" : "#CCCCCC";
                        mTitleOk.setTextColor(Color.parseColor(color));
                    }
                }
            }
        });
        openSoftKey();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 获取已有的群公告（本地）
        String content = YXGroupChatDataBaseManager.queryGroupNotice(that, mGroupId);
        GroupNoticeEntity entity = null;
        boolean hasGroupNotice = false;
        if (!TextUtils.isEmpty(content)) {
            entity = GroupMessageUtils.decodeGroupNotice(content);
            if (entity != null && !TextUtils.isEmpty(entity.getNoteContent())) {
                hasGroupNotice = true;
            }
        }
        // When nothing usable is stored, mOldNotice stays empty and the field starts blank.
        if (mContentET != null && hasGroupNotice) {
            mOldNotice = entity.getNoteContent();
            ViewUtils.setViewText(mNumTV, String.valueOf(mOldNotice.length()));
            // setText fires the TextWatcher registered in initView, which copies the text into
            // mNewNotice, so the publish button stays grey until the user actually changes
            // something.
            mContentET.setText(mOldNotice);
            // Places the cursor after the last character of the loaded notice.
            mContentET.setSelection(mOldNotice.length());
        }
    }

    /**
     * Focuses the input and requests the soft keyboard both through the window's soft-input mode
     * and directly through InputMethodManager.
     */
    public void openSoftKey() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mContentET.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
            mInputMethodManager.showSoftInput(mContentET, InputMethodManager.SHOW_IMPLICIT);
        }
        // Any touch on the window's root view hides the keyboard; returning false leaves the touch
        // unconsumed so normal handling continues.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 29254, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // In effect this asks before leaving whenever the current text differs from the loaded
        // notice. With an empty baseline any text counts as a change; with a stored notice any
        // difference does. Otherwise the screen closes with RESULT_CANCELED.
        if ((TextUtils.isEmpty(mOldNotice) && !TextUtils.isEmpty(mNewNotice))
                || (!TextUtils.isEmpty(mOldNotice) && !mOldNotice.equals(mNewNotice))) {
            showQuitDialog();
        } else {
            doBack(false);
        }
    }

    /**
     * 显示发布弹框
     */
    private void showSendDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        displayChatAlertMessage("该公告会通知全部群成员，是否发布？", "取消", null, "发布", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29255, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Without a connection nothing is sent, a toast reports that the save failed, and
                // the screen stays open.
                if (NetworkUtil.isNetworkAvailable(that)) {
                    displayInnerLoadView();
                    // The session id is sent as the cookie for the modify-notice request, together
                    // with the group id and the new text.
                    String cookie = ConnectionManager.getInstance().getSessionId();
                    new ModifyGroupNoteProcessor(that, new ModifyGroupNoteProcessor.CallBackListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(boolean isSuccess) {
                            if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29256, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The loading view is hidden for both outcomes before the result is
                            // handled.
                            hideInnerLoadView();
                            if (isSuccess) {
                                // 保存到数据库中
                                YXGroupChatDataBaseManager.updateGroupNoticeState(that,  mGroupId, 0);
                                GroupNoticeEntity groupNoticeEntity = new GroupNoticeEntity();
                                groupNoticeEntity.setNoteContent(mNewNotice);
                                groupNoticeEntity.setUserAppCode(YunXinConfig.getInstance().getAppCode());
                                groupNoticeEntity.setPublishTime(DataUtils.getDate(DataUtils.getStepMessageTime()));
                                groupNoticeEntity.setUserId(DataBaseManager.getLoginId(that));
                                String json = null;
                                try {
                                    json = new Gson().toJson(groupNoticeEntity);
                                    YXGroupChatDataBaseManager.updateGroupNotice(that, mGroupId, json);
                                } catch (Exception e) {
                                    SuningLog.e(TAG, "_fun#showSendDialog exception : " + e.toString());
                                }

                                displayToast("发布成功");
                                // Tells listeners for group events that this group has a new
                                // notice.
                                YXGroupEventNotifier.getInstance().notifyEvent(new YXGroupNewNoticeEvent(GroupMsgAction.ACTION_GROUP_NEW_NOTICE, mGroupId));
                                doBack(true);
                            } else {
                                // On failure the screen stays open with the edited text intact, so
                                // the user can publish again.
                                displayToast("发布失败");
                            }
                        }
                    }).get(cookie, mGroupId, mNewNotice);
                } else {
                    displayToast("网络连接异常，群公告保存失败");
                }
            }
        }, false);
    }

    /**
     * 显示退出编辑弹框
     */
    private void showQuitDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the confirming button gets a listener here; it discards the edit and leaves.
        displayChatAlertMessage("退出后本次编辑内容将不会保存，是否退出编辑？", "继续编辑", null, "退出", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29257, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Toggles the soft keyboard opened by openSoftKey before finishing, but only while
                // the input method is active.
                if (mInputMethodManager != null && mInputMethodManager.isActive()) {
                    mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                doBack(false);
            }
        }, false);
    }

    /**
     * When hasData is true it reports RESULT_OK, which makes GroupNoticeActivity reload and set
     * its update flag; when false it reports RESULT_CANCELED. The screen finishes in both cases.
     */
    private void doBack(boolean hasData) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29250, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent mIntent = new Intent(that, GroupNoticeActivity.class);
        if (hasData) {
            setPluginResult(Activity.RESULT_OK, mIntent);
        } else {
            setPluginResult(Activity.RESULT_CANCELED, mIntent);
        }
        finish();
    }
}
