/*
 * Screen where the user edits a group's name and submits it. onCreate builds the views, then reads
 * the group id and current name from the launching intent and pre-fills the field. A text watcher
 * caps input at 20 characters and keeps the confirm button and clear icon in step with the text.
 * Confirm runs judgeNickName's checks, uploadGroupName posts the new name through
 * YXGroupNameChangeProcessor, and on success backUpPage returns the name to the caller and closes
 * the screen. Every method first defers to PatchProxy.proxy and returns early when it reports a
 * supported result.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.YXGroupNameChangeProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.utils.JudgeCharUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

public class GroupNameChangeActivity extends SuningBaseActivity implements View.OnClickListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used both to read the current name from the launching intent and to hand the new name back,
     * so the launcher and the result reader share one key.
     */
    private static final String GROUP_NAME_KEY = "group_name";
    private static final String GROUP_ID_KEY = "group_id";

    private String groupId;

    private InputMethodManager mMethodManager;

    private TextView mConfirmChange;

    private EditText groupNameEditText;

    private ImageView mClearEmpty;

    /**
     * Name the screen opened with. The confirm button stays disabled while the text equals it, and
     * judgeNickName rejects a name that matches it.
     */
    private String groupName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 29217, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_name_change,true);
        setPageTitle("修改群名称");
        setBackBtnOnClickListener(null);
        // initView must run first, because initData writes into groupNameEditText, which initView
        // looks up.
        initView();
        initData();
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29218, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra(GROUP_ID_KEY);
            groupName = intent.getStringExtra(GROUP_NAME_KEY);
        }
        // groupName is assigned before setText, so the watcher fired by setText finds the text
        // equal to it and leaves confirm disabled. The cursor is then moved to the end of the
        // name.
        if (!TextUtils.isEmpty(groupName)){
            groupNameEditText.setText(groupName);
            groupNameEditText.setSelection(groupName.length());
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29219, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mConfirmChange = (TextView) findViewById(R.id.tx_title_calcel);
        mConfirmChange.setText("确定");
        mConfirmChange.setVisibility(View.VISIBLE);
        // Starts grey and disabled because the field is empty or unchanged until the user types.
        mConfirmChange.setTextColor(Color.parseColor("#D3D3D3"));
        mConfirmChange.setEnabled(false);
        mConfirmChange.setOnClickListener(this);
        groupNameEditText = (EditText) findViewById(R.id.et_group_name);
        mClearEmpty=(ImageView) findViewById(R.id.et_group_name_clearEmpty);
        mClearEmpty.setOnClickListener(this);
        groupNameEditText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 29228, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                String s = editable.toString();
                // Example: pasting 25 characters keeps the first 20 and puts the cursor after
                // them. The setText call re-enters this watcher with the 20-character text.
                if (s.length() >20){
                    groupNameEditText.setText(s.substring(0,20));
                    groupNameEditText.setSelection(20);
                }

                setConfirmButtonState(s);
            }
        });
        popSoftKeyBoard(groupNameEditText);
        // Touching anywhere on the window hides the keyboard. Returning false leaves the touch
        // event for other handlers.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 29229, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
    }

    /**
     * 弹出软键盘
     */
    private void popSoftKeyBoard(EditText editText) {
        if (PatchProxy.proxy(new Object[]{editText}, this, changeQuickRedirect, false, 29220, new Class[]{EditText.class}, Void.TYPE).isSupported) {
            return;
        }
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // ALWAYS_VISIBLE keeps the keyboard up whenever the window gets focus, and showSoftInput
        // asks for it right away for the focused field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29221, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    public void setConfirmButtonState(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 29222, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reports a comclick event each time the button state is recalculated, which includes
        // every text change.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14317$@$1431701$@$143170102");
        if (!TextUtils.isEmpty(s)) {
            // Confirm is enabled only for non-empty text that differs from the original name. For
            // example, with an original name of "Team", the text "Team" stays grey and "Team A"
            // turns dark.
            boolean enabled = !s.equals(groupName);
            mConfirmChange.setEnabled(enabled);
            int color = Color.parseColor(enabled ? "#FF222222" : "#D3D3D3");
            mConfirmChange.setTextColor(color);
            if (mClearEmpty.getVisibility()== View.INVISIBLE){
                mClearEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            // Empty text hides the clear icon and always disables confirm.
            if (mClearEmpty.getVisibility()== View.VISIBLE){
                mClearEmpty.setVisibility(View.INVISIBLE);
            }
            mConfirmChange.setEnabled(false);
            mConfirmChange.setTextColor(Color.parseColor("#D3D3D3"));
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29223, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id ==R.id.tx_title_calcel){
            // Validates the field's current text at the moment of the click.
            judgeNickName(groupNameEditText.getText().toString());
        }else if (id ==R.id.et_group_name_clearEmpty){
                if (groupNameEditText != null) {
                    // Clearing the text also fires the watcher. The explicit call resets the
                    // button and icon state directly.
                    groupNameEditText.setText("");
                    setConfirmButtonState("");
                }

        }
    }

    private boolean isMinNumName(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 29224, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Returns true when the name has fewer than 2 characters, so "a" gives true and "ab" gives
        // false. The name must not be null; judgeNickName ensures this by rejecting empty names
        // first.
        if (name.length() >=2){
            return false;
        }
        return true;
    }

    private void uploadGroupName(final String newGroupName) {
        if (PatchProxy.proxy(new Object[]{newGroupName}, this, changeQuickRedirect, false, 29225, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a network the request is never sent, and the user only sees a save-failed toast.
        if (NetworkUtil.isNetworkAvailable(that)){
            displayInnerLoadView();
            // The loading view shown above is hidden by onComplete. Success also shows a toast and
            // returns the name, while failure only shows a toast and leaves the screen open for
            // another try.
            new YXGroupNameChangeProcessor(that, new YXGroupNameChangeProcessor.GroupNameChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onChangeSucess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29230, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    displayToast("群名称修改成功！");
                    backUpPage(newGroupName);
                }

                @Override
                public void onChangeFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29231, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    displayToast("群名称修改失败！");
                }

                @Override
                public void onComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29232, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    hideInnerLoadView();
                }
            }).post(groupId,newGroupName);
        }else {
            displayToast("网络连接异常，群名称保存失败");
        }

    }

    private void judgeNickName(String newGroupName) {
        if (PatchProxy.proxy(new Object[]{newGroupName}, this, changeQuickRedirect, false, 29226, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The checks run in order and stop at the first failure: empty, unchanged from groupName,
        // shorter than 2 characters, then the two JudgeCharUtils format checks. Only a name that
        // passes all of them is uploaded.
        if (TextUtils.isEmpty(newGroupName)){
            displayToast("群名称不能为空");
        }else if (newGroupName.equals(groupName)){
            displayToast("未修改群名称");
        }else if (isMinNumName(newGroupName)){
            displayToast("群名称长度不能少于2个字");
        }else if (JudgeCharUtils.isOther(newGroupName)||JudgeCharUtils.isNumeric(newGroupName)){
            displayToast("群名称格式有误，请重输");
        }else {
            uploadGroupName(newGroupName);
        }
    }

    private void backUpPage(String newGroupName) {
        if (PatchProxy.proxy(new Object[]{newGroupName}, this, changeQuickRedirect, false, 29227, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Returns the new name under the same group_name key with RESULT_OK through
        // setPluginResult, then closes the screen.
        Intent intent = new Intent();
        intent.putExtra(GROUP_NAME_KEY,newGroupName);
        setPluginResult(RESULT_OK,intent);
        finish();
    }
}
