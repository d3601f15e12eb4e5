/*
 * Screen for editing the user's own nickname in one group. It reads the group id and current
 * nickname from the intent and pre-fills the editor. A text watcher caps input at 20 characters
 * and turns the confirm button on only for a changed, non-blank value. Confirm sends the trimmed
 * text through ModifyGroupNickProcessor. On success it updates the local member rows, broadcasts a
 * nickname event and returns the new nickname with RESULT_OK; on failure it stays open and shows a
 * toast.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupChatMemberNicknameEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.ModifyGroupNickProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmember.PinyinUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

/**
 * 修改我在群里的昵称：读入 "groupId" 与当前昵称 "groupMemberNickname"，修改成功后以 RESULT_OK 返回新昵称
 */
public class ModifyGroupNickActivity extends SuningBaseActivity implements View.OnClickListener {

    /**
     * The same key names are used to read the caller's input and to return the new nickname.
     */
    private static final String GROUP_ID_KEY = "groupId";
    private static final String GROUP_NICK_KEY = "groupMemberNickname";
    /**
     * Counted in Java chars, not in displayed characters.
     */
    private static final int MAX_NICK_LENGTH = 20;

    private String groupId;
    /**
     * The original nickname; the confirm button stays disabled while the text equals it.
     */
    private String groupNick;

    private TextView mConfirmChange;
    private EditText mNickEditText;
    private ImageView mClearEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true argument is passed to the base activity's setContentView together with the
        // layout.
        setContentView(R.layout.activity_modify_group_nick, true);
        setPageTitle("我在本群的昵称");
        setBackBtnOnClickListener(null);
        initView();
        initData();
    }

    private void initView() {
        // The title bar's text view is reused as the confirm button, so its id is what onClick
        // checks.
        mConfirmChange = (TextView) findViewById(R.id.tx_title_calcel);
        mConfirmChange.setText("确定");
        mConfirmChange.setVisibility(View.VISIBLE);
        // Starts grey and disabled until the watcher sees a valid change.
        mConfirmChange.setTextColor(Color.parseColor("#D3D3D3"));
        mConfirmChange.setEnabled(false);
        mConfirmChange.setOnClickListener(this);
        mNickEditText = (EditText) findViewById(R.id.et_group_nick);
        mClearEmpty = (ImageView) findViewById(R.id.et_group_nick_clearEmpty);
        mClearEmpty.setOnClickListener(this);
        // Each text change runs this watcher, including the changes made by setText in initData,
        // in the length cap and by the clear button.
        mNickEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // For example, pasting 25 characters is cut to the first 20 and the cursor goes to
                // the end.
                if (s.length() > MAX_NICK_LENGTH) {
                    // This setText fires the watcher again with the cut text, which then updates
                    // the button, so returning here skips a stale update.
                    mNickEditText.setText(s.substring(0, MAX_NICK_LENGTH));
                    mNickEditText.setSelection(MAX_NICK_LENGTH);
                    return;
                }
                // Reached only for text within the limit.
                setConfirmButtonState(s);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra(GROUP_ID_KEY);
            // Read as a CharSequence and turned into a String, so a missing extra leaves groupNick
            // null.
            CharSequence nick = intent.getCharSequenceExtra(GROUP_NICK_KEY);
            groupNick = nick == null ? null : nick.toString();
        }
        // The setText below fires the watcher, and since the text equals groupNick the button
        // stays disabled.
        if (!TextUtils.isEmpty(groupNick)) {
            mNickEditText.setText(groupNick);
            mNickEditText.setSelection(groupNick.length());
        }
    }

    private void setConfirmButtonState(String s) {
        // Blank input stays disabled because it is trimmed; for an original "Tom", typing "Tim"
        // enables the button and going back to "Tom" disables it.
        boolean enabled = !TextUtils.isEmpty(s.trim()) && !s.equals(groupNick);
        mConfirmChange.setEnabled(enabled);
        mConfirmChange.setTextColor(Color.parseColor(enabled ? "#FF222222" : "#D3D3D3"));
        // The clear icon follows the raw text, so whitespace alone still shows it.
        mClearEmpty.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tx_title_calcel) {
            // The nickname is trimmed before sending, so surrounding spaces never reach the
            // server.
            uploadGroupNick(mNickEditText.getText().toString().trim());
        } else if (id == R.id.et_group_nick_clearEmpty) {
            // Clearing fires the watcher, which disables the button and hides the clear icon.
            mNickEditText.setText("");
        }
    }

    private void uploadGroupNick(final String newNick) {
        // Also guards against a confirm click on text that trims to empty.
        if (TextUtils.isEmpty(newNick)) {
            displayToast("群昵称不能为空");
            return;
        }
        // The network is checked before any loading view appears, so this path needs no cleanup.
        if (!NetworkUtil.isNetworkAvailable(that)) {
            displayToast("网络连接异常，群昵称保存失败");
            return;
        }
        // Both callbacks below hide this loading view before doing anything else.
        displayInnerLoadView();
        ModifyGroupNickProcessor processor = new ModifyGroupNickProcessor(that);
        processor.setListener(new ModifyGroupNickProcessor.OnModifyGroupNickListener() {
            @Override
            public void succeed(boolean isSuccess) {
                hideInnerLoadView();
                // Local rows are keyed by group, login id and app code, so only the current user's
                // row in this group is changed.
                String userId = DataBaseManager.getLoginId(that);
                String appCode = YunXinConfig.getInstance().getAppCode();
                YXGroupChatDataBaseManager.updateGroupMemberNickname(that, newNick, groupId, userId, appCode);
                // The pinyin hump form is stored next to the nickname, so the two stay in step.
                YXGroupChatDataBaseManager.updateGroupMemberHumpNickname(that, PinyinUtils.getHumpPinyin(newNick), groupId, userId, appCode);
                YXGroupChatMemberNicknameEvent event = new YXGroupChatMemberNicknameEvent(groupId);
                event.setFriendId(userId);
                event.setAppCode(appCode);
                event.setMemberNickname(newNick);
                // The event lets other open screens for this group pick up the new nickname.
                YXGroupEventNotifier.getInstance().notifyEvent(event);
                displayToast("群昵称修改成功！");
                Intent intent = new Intent();
                intent.putExtra(GROUP_NICK_KEY, newNick);
                // The new nickname goes back under the same key the caller used for input.
                setPluginResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void failed(String errorMsg) {
                hideInnerLoadView();
                // Falls back to a generic message when the server gave none or the request failed
                // outright.
                displayToast(TextUtils.isEmpty(errorMsg) ? "群昵称修改失败！" : errorMsg);
            }
        });
        // The session id is read from ConnectionManager when the request is sent.
        processor.post(ConnectionManager.getInstance().getSessionId(), groupId, newNick);
    }
}
