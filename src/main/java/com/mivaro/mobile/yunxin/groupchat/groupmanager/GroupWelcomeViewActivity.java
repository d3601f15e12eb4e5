/*
 * Shows a group's welcome text, or an empty placeholder when there is none, and opens
 * GroupWelcomeEditActivity from the title bar's Edit button. The group id and text come from the
 * launching intent. A RESULT_OK from the edit page replaces both the shown text and mGroupWelcome
 * and sets isUpdate. Leaving through the system back or the title back button returns the label's
 * current text to the caller, with RESULT_OK only if an edit was saved during this visit.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.plugin.PictureCodeResolver;

/**
 * 群欢迎语查看
 */
public class GroupWelcomeViewActivity extends SuningBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 开始欢迎语编辑
     */
    private final static int REQUEST_START_GROUP_WELCOME_EDIT = 10000;

    private TextView mTitleOk;

    private RelativeLayout mEmptyLayout;

    private LinearLayout mDataLayout;

    private TextView mGroupWelcomeTV;

    private String mGroupId;

    /**
     * Passed to the edit page as its starting text and replaced by each saved result, so a second
     * edit starts from the last save.
     */
    private String mGroupWelcome;

    /**
     * True once an edit page returned RESULT_OK during this visit. onBackPressed turns it into
     * RESULT_OK or RESULT_CANCELED for the caller.
     */
    private boolean isUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false,29278,new Class[]{Bundle.class},Void.TYPE).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_welcome_view, true);
        getIntentData();
        initView();
        initData();
    }

    /**
     * 获取Intent数据
     */
    private void getIntentData() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,29279,new Class[0],Void.TYPE).isSupported){
            return;
        }
        if (getIntent() != null) {
            mGroupId = getIntent().getStringExtra("groupId");
            mGroupWelcome = getIntent().getStringExtra("groupWelcome");
        }
        // finish() only schedules closing; initView and initData still run with the empty id.
        if (TextUtils.isEmpty(mGroupId)) {
            displayToast("群ID为空");
            finish();
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,29280,new Class[0],Void.TYPE).isSupported){
            return;
        }
        setPageTitle(getString(R.string.group_welcome));
        mEmptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        mDataLayout = (LinearLayout) findViewById(R.id.welcome_ll);
        mGroupWelcomeTV = (TextView) findViewById(R.id.welcome_tv);

        mTitleOk = (TextView) findViewById(R.id.tx_title_calcel);
        mTitleOk.setText("编辑");
        mTitleOk.setTextSize(14f);
        mTitleOk.setTextColor(Color.parseColor("#FF5500"));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,29284,new Class[]{View.class},Void.TYPE).isSupported){
                    return;
                }
                // Routing the title back button through onBackPressed makes both exits report the
                // same result.
                onBackPressed();

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,29281,new Class[0],Void.TYPE).isSupported){
            return;
        }
        if (mTitleOk != null) {
            ViewUtils.setViewVisibility(mTitleOk, View.VISIBLE);
            mTitleOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,29285,new Class[]{View.class},Void.TYPE).isSupported){
                        return;
                    }
                    // The edit page gets the current mGroupId and mGroupWelcome, and its answer
                    // comes back under REQUEST_START_GROUP_WELCOME_EDIT.
                    Intent intent = new Intent(that, GroupWelcomeEditActivity.class);
                    intent.putExtra("groupId", mGroupId);
                    intent.putExtra("groupWelcome", mGroupWelcome);
                    startPluginActivityForResult(intent, REQUEST_START_GROUP_WELCOME_EDIT);
                }
            });
        }
        // Null and empty text both show the placeholder instead of the text layout.
        if (TextUtils.isEmpty(mGroupWelcome)) {
            ViewUtils.setViewVisibility(mEmptyLayout, View.VISIBLE);
            // A failure resolving or loading the placeholder drawable is only logged; the layouts
            // still switch.
            try{
                mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), PictureCodeResolver.getDrawableId(100000)));
            }catch (Exception e){
                SuningLog.w("GroupWelcomeViewActivity",e);
            }
            ViewUtils.setViewVisibility(mDataLayout, View.GONE);
        } else {
            ViewUtils.setViewVisibility(mEmptyLayout, View.GONE);
            ViewUtils.setViewVisibility(mDataLayout, View.VISIBLE);
            mGroupWelcomeTV.setText(mGroupWelcome);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(PatchProxy.proxy(new Object[]{requestCode,resultCode,data},this,changeQuickRedirect,false,29282,new Class[]{int.class,int.class,Intent.class},Void.TYPE).isSupported){
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_START_GROUP_WELCOME_EDIT:

                    // Set before the null check, so an OK result without data still counts as an
                    // update while the display stays unchanged.
                    isUpdate = true;

                    if (data == null) {
                        return;
                    }
                    String welcome = data.getStringExtra("groupWelcome");

                    // An empty saved text switches back to the placeholder and clears the label,
                    // so onBackPressed then returns an empty text.
                    if (TextUtils.isEmpty(welcome)) {
                        ViewUtils.setViewVisibility(mEmptyLayout, View.VISIBLE);
                        try{
                            mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), PictureCodeResolver.getDrawableId(100000)));
                        }catch (Exception e){
                            SuningLog.w("GroupWelcomeViewActivity",e);
                        }
                        ViewUtils.setViewVisibility(mDataLayout, View.GONE);
                        mGroupWelcomeTV.setText("");
                    } else {
                        ViewUtils.setViewVisibility(mEmptyLayout, View.GONE);
                        ViewUtils.setViewVisibility(mDataLayout, View.VISIBLE);
                        mGroupWelcomeTV.setText(welcome);
                    }
                    mGroupWelcome = welcome;
                    break;
                default:
                    // An OK result for any other request code clears the flag.
                    isUpdate = false;
                    break;
            }
        }else if (requestCode != REQUEST_START_GROUP_WELCOME_EDIT) {
            // A non-OK result of another request clears the flag; a cancelled edit keeps an
            // earlier save during this visit.
            isUpdate = false;
        }

    }

    @Override
    public void onBackPressed() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,29283,new Class[0],Void.TYPE).isSupported){
            return;
        }
        Intent intent = new Intent(that, GroupManagerActivity.class);
        // Sends the label's text through the CharSequence overload of putExtra. If the welcome was
        // empty and never edited, the label still holds whatever text the layout gave it.
        intent.putExtra("groupWelcome", mGroupWelcomeTV.getText());
        // Example: saving "Hi" and then pressing back gives RESULT_OK with "Hi", while leaving
        // without a save gives RESULT_CANCELED with the text the page opened with.
        setPluginResult(isUpdate ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        finish();
    }
}
