/*
 * Lets the user edit a nickname and submit it to the server. onCreate builds the views, fills the
 * field from the "personal_nickname" intent extra and prepares a two-item overflow menu. Tapping
 * OK normalizes the text through getNickName and rejects an empty result with a toast; otherwise
 * it sends a request whose id, 5579284, is matched again in onNetResult. A successful response
 * with data returns the normalized nickname to the caller under "intent_personal_edit_content"
 * with RESULT_OK and closes the screen, while failures show a toast and go to ErrorReporter. Each
 * method first asks PatchProxy whether patchRedirect handles the call, and if it does, returns
 * without running its own body.
 */
package com.mivaro.mobile.snsoda.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.snsoda.mine.task.BindPhoneRequest;
import com.mivaro.mobile.snsoda.mine.ui.LimitEditText;
import com.mivaro.mobile.snsoda.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 昵称修改页面
 */
public class PersonalNickNameEditActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy guard in this class's own methods; the anonymous listeners
     * below hold their own field of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;
    private RelativeLayout headLayout;
    private ImageView backButton;
    private TextView okButton;
    private View menuButton;
    private LimitEditText nickNameEdit;
    private View clearButton;
    /**
     * Built once by initMenu during onCreate; showMenu dereferences it without a null check, so
     * initMenu must run before any menu tap can arrive.
     */
    private MenuPopupWindow menuPopupWindow;


    /**
     * Only onTextChanged does work: after every edit it stores the field's full current length in
     * textLength.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{s, start, before, count}, this, patchRedirect, false, 19831, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            // nickNameEdit.length() is the whole text length, not the count of changed characters
            // passed in as count.
            textLength = nickNameEdit.length();
        }

        private int textLength = 0;

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 19822, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_nick_name_edit);
        // initViews must run before initData because initData writes to nickNameEdit, which
        // initViews looks up; initMenu needs only the activity.
        initViews();
        initData();
        initMenu();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19823, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        headLayout = (RelativeLayout) findViewById(R.id.personal_edit_head);
        backButton = (ImageView) findViewById(R.id.personal_edit_back);
        okButton = (TextView) findViewById(R.id.personal_edit_ok);
        nickNameEdit = (LimitEditText) findViewById(R.id.personal_edit);
        menuButton = findViewById(R.id.personal_edit_menu);
        clearButton = findViewById(R.id.iv_clear);

        // All four views share this activity's onClick, which tells them apart by view id.
        menuButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        nickNameEdit.addTextChangedListener(textWatcher);
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty or absent extra leaves the field blank and shows the set-nickname hint;
        // otherwise the old nickname is shown with the cursor after its last character.
        String nickName = getIntent().getStringExtra("personal_nickname");
        if (!TextUtils.isEmpty(nickName)) {
            nickNameEdit.setText(nickName);
            nickNameEdit.setSelection(nickNameEdit.getText().length());
        } else {
            nickNameEdit.setHint(getString(R.string.act_mine_personal_information_set_nickname));
        }
        // Requesting focus puts the cursor in the field as soon as the screen opens.
        nickNameEdit.setFocusable(true);
        nickNameEdit.setFocusableInTouchMode(true);
        nickNameEdit.requestFocus();
    }

    /**
     * Removes every newline and then trims surrounding whitespace, so " Tom\nLee " becomes "
     * TomLee " and then "TomLee". onClick's empty check, the request and the returned result all
     * use this same normalization.
     */
    private String getNickName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19825, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String str = nickNameEdit.getText().toString();
        // The contains check only avoids the regex replacement when no newline is present; both
        // branches end with trim.
        if (str.contains("\n")) {
            return str.replaceAll("\n", "").trim();
        }
        return str.trim();
    }

    private void submitNickName() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19826, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The normalized nickname is the first parameter and the other three are fixed to "", ""
        // and "0". The id set here is what onNetResult compares to pick out this response.
        BindPhoneRequest request = new BindPhoneRequest();
        request.setId(5579284);
        request.setLoadingType(1);
        request.setParams(getNickName(), "", "", "0");
        executeNetTask(request);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 19827, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.personal_edit_back:
                finish();

                break;
            case R.id.personal_edit_menu:
                showMenu(menuButton);
                break;
            case R.id.iv_clear:
                // Setting empty text also reaches textWatcher, which records a length of 0.
                nickNameEdit.setText("");
                break;
            case R.id.personal_edit_ok:
                // Input made only of spaces or newlines trims to "", so it is stopped here with a
                // toast and never sent.
                if ("".equals(getNickName())) {
                    displayToast(R.string.nickname_not_empty);
                } else {
                    submitNickName();
                }
                break;
        }
    }

    private void initMenu() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19828, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // iconIds and names are parallel arrays read with the same index, so they must keep the
        // same length and order: the home item comes first and the feedback item second.
        int[] iconIds = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] names = {getString(R.string.home_tab), getString(R.string.act_about_score)};

        List<MenuPopwindowBean> list = new ArrayList<>();
        for (int i = 0; i < iconIds.length; i++) {
            MenuPopwindowBean bean = new MenuPopwindowBean();
            bean.setIconId(iconIds[i]);
            bean.setName(names[i]);
            list.add(bean);
        }
        menuPopupWindow = new MenuPopupWindow(this, list);
    }

    /* 展示菜单 */
    private void showMenu(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 19829, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shows the menu anchored on v, passing the 8dp and 44dp dimension resources converted to
        // whole pixels.
        menuPopupWindow.show(this, v, this.getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp), this.getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        // A new listener is set after each show. Items are told apart by comparing their names
        // with the same string resources used in initMenu, so both places must use the same
        // resources.
        menuPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 19832, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                Adapter adapter = parent.getAdapter();
                Object object = adapter.getItem(position);
                MenuPopwindowBean item = (MenuPopwindowBean) object;
                String name = item.getName();
                // Each matched item logs its own click code, opens its screen through
                // ActivityNavigator and dismisses the popup; a name matching neither string does
                // nothing and leaves the menu open.
                if (TextUtils.equals(name, getString(R.string.home_tab))) {
                    StatisticsTools.setClickEvent("800002001");
                    ActivityNavigator nav = new ActivityNavigator(PersonalNickNameEditActivity.this);
                    nav.goToHome();
                    menuPopupWindow.dismiss();
                } else if (TextUtils.equals(name, getString(R.string.act_about_score))) {
                    StatisticsTools.setClickEvent("800002002");
                    ActivityNavigator nav = new ActivityNavigator(PersonalNickNameEditActivity.this);
                    nav.goToFeedback();
                    menuPopupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 19830, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // super.onNetResult runs before the null checks, so the base class sees every result,
        // including ones this activity ignores.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // Only the nickname request is handled here; results for any other task id are ignored.
        if (task.getId() == 5579284) {
            if (result.isSuccess()) {
                // A success without data is only reported: no toast is shown and the screen stays
                // open.
                if (result.getData() == null) {
                    ErrorReporter.report(PersonalNickNameEditActivity.class, task.getUrl(), "tk_mine_membernickname_data_space", "我的个人信息_修改昵称_无数据");
                } else {
                    SuningToaster.showMessage(this, R.string.save_success);
                    Intent intent = new Intent();
                    // getNickName reads the field again at this moment, so the caller receives the
                    // field's current trimmed text.
                    intent.putExtra("intent_personal_edit_content", getNickName());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {
                displayToast(R.string.modify_nickname_failed);
                ErrorReporter.report(PersonalNickNameEditActivity.class, task.getUrl(), "tk_mine_membernickname_fail", "我的个人信息_修改昵称_失败");
            }

        }
    }

    @Override
    public String getStatisticsTitle() {
        // Gives no statistics title to the base class.
        return null;
    }
}
