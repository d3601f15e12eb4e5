/*
 * Shows the message-notification settings screen and keeps each switch in step with local
 * preferences and, for some switches, with the server. On create it reads saved states into the
 * switch images. Each switch's current Boolean is kept in the view tag, and the click handlers
 * read it from there. The pop-up, sound and vibration switches change and save at once. The
 * new-message, category and do-not-disturb switches send a request through a processor that
 * reports back to mHandler by message code, and only the handler's success branch flips the shown
 * state. Clearing chat history runs on a background task. The do-not-disturb time range is edited
 * in a reusable dialog with hour and minute loop pickers and saved only after the server accepts
 * it.
 */
package com.mivaro.mobile.yunxin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.GroupForYunxinHelper;
import com.mivaro.mobile.yunxin.ui.activity.adapter.CategorySwitchAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.CategorySwitchEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.NightDisturbEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.logical.ConfigPushProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetCategoryDirProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.PushSwitchProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.SetNightDisturbTimeProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.view.loopview.YXLoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息提醒设置页
 *
 */
public class MessageSettingsActivity extends SuningBaseActivity {
    /**
     * Category code whose switch state is copied into the local chat-message reminder preference,
     * both when the list loads and when its switch is toggled.
     */
    public static final String CHAT_MESSAGE_SWITCH_CATEGORY = "M001";
    /**
     * Handler code for the end of the background clear. The value 1 differs from every network
     * result code the handler checks, so the branches cannot collide.
     */
    private static final int CLEAR_MESSAGE_COMPLETED = 1;
    private static final String TAG = "MessageSettingsActivity";
    /**
     * 新消息开关
     */
    private ImageView newMessageRemindSwitch;
    /**
     * 弹出通知栏消息开关
     */
    private ImageView mPopSwitchView;
    /**
     * 声音通知栏消息开关
     */
    private ImageView mVoiceSwitchView;
    /**
     * 震动通知栏消息开关
     */
    private ImageView mVibrateSwitchView;
    /**
     * 清空聊天消息按钮
     */
    private Button mClearChatMessageBtn;

    /**
     * 消息分类开关列表
     */
    private ListView mCategoryListView;
    /**
     * 消息分类开关列表标题
     */
    private TextView mCategoryTxtView;
    /**
     * 免打扰总开关
     */
    private ImageView mNightDisturbSwitchView;
    private LinearLayout mNightDisturbLL;
    private RelativeLayout mNightDisturbTimeLayout;
    private TextView mNightDisturbTimeTV;
    /**
     * Shown state of the do-not-disturb switch. It is set from the loaded configuration and
     * flipped only when the server confirms a change, never on the click itself.
     */
    private boolean isNightDisturbSwitchOpen;
    /**
     * Current range ends in "HH:mm" form. The pickers, the ok button and the time label all read
     * and write these two fields, so they must keep the colon form that showPickerTime splits on.
     */
    private String mNightDisturbStartTime = "23:00";
    private String mNightDisturbEndTime = "07:00";
    /**
     * 消息分类开关列表适配器
     */
    private CategorySwitchAdapter mCategorySwitchAdapter;
    /**
     * Assigned only in refreshCategoryListSwitch. The row click listener indexes into it, and a
     * category success result searches it by code.
     */
    private List<CategorySwitchEntity> mCategorySwitchList;
    /**
     * Created on first use and then kept, so later openings only re-show it and replay the
     * animation.
     */
    private AlertDialog mNightDisturbTimeSelectPW;
    private View mContentView;
    private YXLoopView mHourPicker, mMinutePicker;
    /**
     * Filled once when the dialog is built, with zero-padded "00".."23" hours and "00".."59"
     * minutes, so that indexOf can match parts split from "HH:mm" text.
     */
    private List<String> mHours = new ArrayList<>();
    /**
     * Last values picked in the hour and minute wheels, joined into "HH:mm" by showSelectedTime.
     */
    private String mHourPickerStr = "00";
    private List<String> mMinutes = new ArrayList<>();
    private String mMinutePickerStr = "00";
    private TextView mLeftTimeTV, mRightTimeTV;
    /**
     * Which end of the range the pickers edit: true for the start time on the left, false for the
     * end time on the right.
     */
    private boolean isLeft = true;
    private Animation mShowAnim, mCloseAnim;
    
    /**
     * Built as a field with the no-argument Handler constructor, so it binds to the looper of the
     * thread that creates the activity. Results from the processors and from the clear task
     * therefore reach the UI on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Results can arrive after the screen is closed, so they are dropped when the screen
            // is finishing to avoid touching dead views.
            if (that == null || that.isFinishing()) {
                return;
            }
            int what = msg.what;
            // The category list loaded; the list comes in msg.obj.
            if (589831 == what) {
                hideInnerLoadView();
                refreshCategoryListSwitch((List<CategorySwitchEntity>) msg.obj);   //刷新分类开关列表
            } else if (589832 == what) {
                hideInnerLoadView();
                ViewUtils.setViewVisibility(mCategoryTxtView, View.GONE);
                ViewUtils.setViewVisibility(mCategoryListView, View.GONE);
            } else if (589833 == what) {    //推送开关设置成功
                setNewMessageSwitchSuccess();
            } else if (589840 == what) {  //推送开关设置失败
                setNewMessageSwitchFailed();
            } else if (458839 == what) {    //分类消息推送开关设置成功
                setCategorySwitchSuccess((String) msg.obj);
            } else if (458840 == what) {  //分类消息推送开关设置失败
                setCategorySwitchFailed((String) msg.obj);
            } else if (CLEAR_MESSAGE_COMPLETED == what) {//清除完毕
                displayToast("清理完成");
            } else if (589878 == what) {
                //显示免打扰设置
                if (msg.obj != null && msg.obj instanceof NightDisturbEntity) {
                    // arg1 carries the main-switch status that showNightDisturbTimeSelectView uses
                    // when no entity came back.
                    showNightDisturbTimeSelectView((NightDisturbEntity) msg.obj, msg.arg1);
                } else {
                    showNightDisturbTimeSelectView(null, msg.arg1);
                }
            } else if (589879 == what) {
                // The new time range was accepted. The fields already hold the values chosen in
                // the pickers, so they go to the label and to preferences only now, after success.
                hideInnerLoadView();
                // The "至" separator must stay in step with showNightDisturbTimeSelectPW, which
                // splits the label on it to recover the two times.
                mNightDisturbTimeTV.setText(mNightDisturbStartTime + "至" + mNightDisturbEndTime);
                YunxinPreferenceUtil.setNightDisturbStartTime(that, mNightDisturbStartTime);
                YunxinPreferenceUtil.setNightDisturbEndTime(that, mNightDisturbEndTime);
            } else if (589880 == what) {
                hideInnerLoadView();
                displayToast("设置失败，请稍后重试");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting,true);
        setPageTitle("消息提醒设置");
        // Reports a page exposure event with this screen's analytics ids.
        YunXinDepend.getInstance().setCustomEvent("exposure", "pageid$@$modid$@$eleid$@$targeturl", "14309$@$1430900$@$143090000");
        // initView must run first, because initData writes states into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        setBackBtnOnClickListener(null);
        newMessageRemindSwitch = (ImageView) findViewById(R.id.new_message_switch);
        newMessageRemindSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14309$@$1430900$@$143090001");
                // A missing tag counts as off. The tag is the only place the current state of the
                // switch is stored.
                boolean previousOn = (v.getTag() != null && ((Boolean) v.getTag()));
                // The network check comes before the loading view, so no spinner is left showing
                // when no request is sent.
                if (!NetworkUtil.isNetworkAvailable(that)) {
                    displayToast("网络不可用，请检查网络设置");
                    return;
                }
                displayInnerLoadView();
                // Asks for the opposite of the current state: "0" when on, "1" when off. The image
                // is not changed here; setNewMessageSwitchSuccess flips it when the result
                // arrives.
                new PushSwitchProcessor(that, mHandler).post(PushUtils.getCurrentToken(that),
                        previousOn ? "0" : "1");
            }
        });
        mCategoryTxtView = (TextView) findViewById(R.id.categoryTxtView);
        mCategoryListView = (ListView) findViewById(R.id.categoryListView);
        mPopSwitchView = (ImageView) findViewById(R.id.pop_switch);
        mPopSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14309$@$1430900$@$143090004");
                boolean previousOn = (v.getTag() != null && ((Boolean) v.getTag()));
                // Local-only switch: the new state is shown and saved at once, with no request.
                setPopSwitch(!previousOn, true);
            }
        });
        mVoiceSwitchView = (ImageView) findViewById(R.id.voice_switch);
        mVoiceSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14310$@$1431000$@$143100001");
                boolean previousOn = (v.getTag() != null && ((Boolean) v.getTag()));
                setVoiceSwitch(!previousOn, true);
            }
        });
        mVibrateSwitchView = (ImageView) findViewById(R.id.vibrate_switch);
        mVibrateSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14310$@$1431000$@$143100002");
                boolean previousOn = (v.getTag() != null && ((Boolean) v.getTag()));
                setVibrateSwitch(!previousOn, true);
            }
        });
        mClearChatMessageBtn = (Button) findViewById(R.id.clear_chat_message_btn);
        mClearChatMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14309$@$1430900$@$143090005");
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Database and preference deletions run off the UI thread. The completion
                        // message brings control back to the handler for the toast.
                        TaskManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Private, point-to-point and group conversations are cleared one
                                // after another, and the completion message is sent only after all
                                // three return.
                                deleteChatConversation();
                                deletePointConversation();
                                deleteGroupConversation();
                                mHandler.sendEmptyMessage(CLEAR_MESSAGE_COMPLETED);
                            }
                        });
                    }
                };
                // The delete task is started only by the confirm button; cancel has no listener,
                // so nothing is deleted.
                displayChatAlertMessage("清空聊天消息后，消息内容将无法恢复，是否清空？", "取消", null, "确认", clickListener, true);
            }
        });
        mNightDisturbLL = ((LinearLayout) findViewById(R.id.night_disturb_layout));
        mNightDisturbSwitchView = (ImageView) findViewById(R.id.night_disturb_switch);
        mNightDisturbSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14309$@$1430900$@$143090006");
                if (NetworkUtil.isNetworkAvailable(that)) {
                    displayInnerLoadView();
                    // The "FC0001" code goes to the same push-config processor as the categories.
                    // setCategorySwitchSuccess checks for this code to send the result to the
                    // do-not-disturb switch instead of the category list.
                    new ConfigPushProcessor(that, mHandler).post("FC0001",
                            isNightDisturbSwitchOpen ? 4 : 2);

                } else {
                    displayToast("网络连接失败，请检查网络设置");
                }
            }
        });
        mNightDisturbTimeLayout = (RelativeLayout) findViewById(R.id.night_disturb_time_setting_layout);
        mNightDisturbTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14309$@$1430900$@$143090007");
                // Opens the time picker dialog, which is built on first use.
                showNightDisturbTimeSelectPW();
            }
        });
        mNightDisturbTimeTV = (TextView) findViewById(R.id.night_disturb_time_setting_tv);
    }

    /**
     * 删除消息提醒
     */
    private void deleteChatConversation() {
        // Only rows with chart type "1" and a non-empty channel id are cleared. Each one loses its
        // conversation row, its labels, its queued and unsaved cached messages (keyed by user and
        // channel), its last-update record and any notification shown for it.
        List<ConversationEntity> mChatConversationList = DataBaseManager.queryConversationList(that);
        if (mChatConversationList != null) {
            for (ConversationEntity conversationEntity : mChatConversationList) {
                if (conversationEntity != null) {
                    String mChatChannelId = conversationEntity.getChannelId();
                    if (!TextUtils.isEmpty(mChatChannelId) && "1".equals(conversationEntity.getChartType())) {
                        DataBaseManager.deleteConversation(that, mChatChannelId);
                        DataBaseManager.deleteChatLabel(that, mChatChannelId);
                        String userId = YXUserService.getInstance().getUserId();
                        //清除缓存保存的消息
                        String queueKeyPre = YunxinPreferenceUtil.getMsgKey(userId, mChatChannelId, "queue");
                        String noSaveKey = YunxinPreferenceUtil.getMsgKey(userId, mChatChannelId, "nosave");
                        String chatLineUpKey = YunxinPreferenceUtil.getQueueMsgKey(userId, mChatChannelId, "chat_lineup");
                        YunxinPreferenceUtil.clearQueueMsg(that, queueKeyPre, chatLineUpKey);
                        YunxinPreferenceUtil.clearMsg(that, noSaveKey);
                        YunxinPreferenceUtil.clearLastupdate(that, mChatChannelId);
                        NoticeUtil.cancelNotice(that, mChatChannelId);
                    }
                }
            }
        }
    }

    /**
     * 删除群组聊天的记录
     */
    private void deleteGroupConversation() {
        // Group history is cleared only while the group chat switch is on; otherwise group
        // conversations are left untouched.
        if (YxSwitchManager.getInstance().getGroupChatSwitch(that)) {
            List<ConversationEntity> mGroupConversationList = GroupForYunxinHelper.getGroupDataBaseManager().queryGroupConversationList(that);
            if (mGroupConversationList != null) {
                for (ConversationEntity conversationEntity : mGroupConversationList) {
                    if (conversationEntity != null) {
                        String mGroupChaChannelId = conversationEntity.getContactId();//群组聊天的id就是contactId
                        // Group rows use contactId as their id and must have chart type "2".
                        if (!TextUtils.isEmpty(mGroupChaChannelId) && "2".equals(conversationEntity.getChartType())) {
                            GroupForYunxinHelper.getGroupChatMsgHelper().deleteGroupConversation(that, mGroupChaChannelId);
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除点到点的记录
     */
    private void deletePointConversation() {
        // Point-to-point rows must have chart type "3". Database deletions use contactId, while
        // the last-update record and the notification use channelId, so both ids of the row are
        // needed.
        List<ConversationEntity> mPointConversationList = DataBaseManager.queryPointConversationList(that);
        if (mPointConversationList != null) {
            for (ConversationEntity conversationEntity : mPointConversationList) {
                if (conversationEntity != null) {
                    String mPointChannelId = conversationEntity.getContactId();
                    if (!TextUtils.isEmpty(mPointChannelId) && "3".equals(conversationEntity.getChartType())) {
                        DataBaseManager.deletePointConversation(that, mPointChannelId);
                        DataBaseManager.deleteContact(that, mPointChannelId);
                        DataBaseManager.deletePointMessage(that, mPointChannelId);
                        YunxinPreferenceUtil.clearLastupdate(that, conversationEntity.getChannelId());
                        NoticeUtil.cancelNotice(that, conversationEntity.getChannelId());
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the pop-message flag back to true each time the screen resumes.
        YunxinChatConfig.getInstance(this).setShowPopMessage(true);
    }

    /**
     * 设置列表页消息弹出开关
     */
    private void setPopSwitch(boolean isOn, boolean isSaveConfig) {
        // The tag is what the click listener reads as the previous state. isSaveConfig is false
        // while initData loads values, so loading never writes back what it just read.
        mPopSwitchView.setTag(isOn);
        setSwitchStyle(mPopSwitchView, isOn);
        if (isSaveConfig) {
            YunxinPreferenceUtil.setPopRemindSwitch(that, isOn);
        }
    }

    /**
     * 设置声音开关
     */
    private void setVoiceSwitch(boolean isOn, boolean isSaveConfig) {
        // Same pattern as the pop switch: the tag holds the state, and the value is saved only
        // when the user flips it.
        mVoiceSwitchView.setTag(isOn);
        setSwitchStyle(mVoiceSwitchView, isOn);
        if (isSaveConfig) {
            YunxinPreferenceUtil.saveVoiceSwitch(that, isOn);
        }
    }

    /**
     * 设置震动开关
     */
    private void setVibrateSwitch(boolean isOn, boolean isSaveConfig) {
        // Same pattern as the pop switch, saving to the vibration preference.
        mVibrateSwitchView.setTag(isOn);
        setSwitchStyle(mVibrateSwitchView, isOn);
        if (isSaveConfig) {
            YunxinPreferenceUtil.saveVibrateSwitch(that, isOn);
        }
    }


    /**
     * Loads saved states into the switches. Only the new-message switch can start a network
     * request, and only when it is on.
     */
    private void initData() {
        boolean isNewMessageRemindSwitchOpen = NoticeUtil.getNewMessageRemindSwitch(that);
        setNewMessageRemindSwitch(isNewMessageRemindSwitchOpen);
        boolean isPopRemindSwitchOpen = YunxinPreferenceUtil.getPopRemindSwitch(that);
        setPopSwitch(isPopRemindSwitchOpen, false);
        boolean isVoiceRemindSwitchOpen = YunxinPreferenceUtil.getVoiceSwitch(that);
        setVoiceSwitch(isVoiceRemindSwitchOpen, false);
        boolean isVibRemindSwitchOpen = YunxinPreferenceUtil.getVibrateSwitch(that);
        setVibrateSwitch(isVibRemindSwitchOpen, false);
        if (isNewMessageRemindSwitchOpen) {
            requestCategorySwitchState();
        }
    }

    /**
     * 请求分类的开关是否打开
     */
    private void requestCategorySwitchState() {
        // With no network it returns quietly and leaves the category section as it is.
        if (!NetworkUtil.isNetworkAvailable(that)) {
            return;
        }
        displayInnerLoadView();
        // Sends the user id and the current connection session id. The result comes back to
        // mHandler as the list-loaded or list-failed code.
        new GetCategoryDirProcessor(that, mHandler).post(YXUserService.getInstance().getUserId(), ConnectionManager.getInstance()
                .getSessionId());
    }

    /**
     * 刷新分类开关列表
     */
    private void refreshCategoryListSwitch(List<CategorySwitchEntity> categorySwitchList) {
        SuningLog.d("MessageSettingsActivity", "_fun#refreshCategoryListSwitch: is=" + categorySwitchList);
        // A null or empty list hides the header and the list, so no empty section is shown.
        if (categorySwitchList == null || categorySwitchList.isEmpty()) {
            mCategoryTxtView.setVisibility(View.GONE);
            mCategoryListView.setVisibility(View.GONE);
            return;
        }
        mCategoryTxtView.setVisibility(View.VISIBLE);
        ViewUtils.setViewVisibility(mCategoryListView, View.VISIBLE);
        // The adapter is rebuilt on each refresh around the new list, and the listener indexes
        // that same list.
        mCategorySwitchList = categorySwitchList;
        mCategorySwitchAdapter = new CategorySwitchAdapter(that, mCategorySwitchList);
        mCategoryListView.setAdapter(mCategorySwitchAdapter);
        mCategorySwitchAdapter.setOnSwitchClickListener(new CategorySwitchAdapter.OnSwitchClickListener() {
            @Override
            public void onClick(final int position) {
                // Ignores positions outside the list, for example a click on a row after a refresh
                // has shortened the list.
                if (position < 0 || position >= mCategorySwitchList.size()) {
                    return;
                }
                switchCategory(mCategorySwitchList.get(position));
            }
        });
        mCategorySwitchAdapter.notifyDataSetChanged();
        //保存聊天消息开关是否打开的配置
        CategorySwitchEntity chatCatEntity = mCategorySwitchList.get(mCategorySwitchList.size() - 1);
        if (chatCatEntity.getCategoryCode().equals(CHAT_MESSAGE_SWITCH_CATEGORY)) {
            YunxinPreferenceUtil.setChatMessageRemindSwitch(that, chatCatEntity.isCategorySwitch());
        }
    }

    private void setNewMessageSwitchSuccess() {
        // Flips whatever the tag holds. initData always sets the tag first, so it is a Boolean by
        // the time a result arrives.
        setNewMessageRemindSwitch(!(Boolean) newMessageRemindSwitch.getTag());
    }

    private void setNewMessageRemindSwitch(boolean isOn) {
        newMessageRemindSwitch.setTag(isOn);
        setSwitchStyle(newMessageRemindSwitch, isOn);
        // Persists the state on every call, so both the initial load and each confirmed toggle are
        // written.
        NoticeUtil.setNewMessageRemindSwitch(that, isOn);
        if (isOn) {
            ViewUtils.setViewVisibility(mCategoryTxtView, View.VISIBLE);
            ViewUtils.setViewVisibility(mCategoryListView, View.VISIBLE);
            // Turning the switch on shows the category section and fetches its states again.
            requestCategorySwitchState();
        } else {
            // No request follows when the switch is turned off, so the loading view started by the
            // click is hidden here.
            hideInnerLoadView();
            ViewUtils.setViewVisibility(mCategoryTxtView, View.GONE);
            ViewUtils.setViewVisibility(mCategoryListView, View.GONE);
        }
    }

    private void setSwitchStyle(View view, boolean isOn) {
        if (view != null) {
            // Reports the same exposure event on every call, whichever switch is being styled.
            YunXinDepend.getInstance().setCustomEvent("exposure", "pageid$@$modid$@$eleid$@$targeturl", "14309$@$1430900$@$143090006");
            if (isOn) {
                view.setBackgroundResource(R.drawable.yunxin_switch_open);
            } else {
                view.setBackgroundResource(R.drawable.yunxin_switch_off);
            }
        }
    }

    private void setNewMessageSwitchFailed() {
        hideInnerLoadView();
        displayToast("网络连接失败，请检查网络设置");
    }

    private void setCategorySwitchSuccess(String code) {
        hideInnerLoadView();
        if (code != null) {
            // A result for "FC0001" belongs to the do-not-disturb switch; every other code is
            // looked up in the category list.
            if ("FC0001".equals(code) && mNightDisturbSwitchView != null) {//免打扰主设置
                // The request asked for the opposite state, so a success is applied by flipping
                // the current one.
                isNightDisturbSwitchOpen = !isNightDisturbSwitchOpen;
                setSwitchStyle(mNightDisturbSwitchView, isNightDisturbSwitchOpen);
                if (isNightDisturbSwitchOpen) {
                    ViewUtils.setViewVisibility(mNightDisturbTimeLayout, View.VISIBLE);
                } else {
                    ViewUtils.setViewVisibility(mNightDisturbTimeLayout, View.GONE);
                }
                //保存免打扰开关
                YunxinPreferenceUtil.setNightDisturbSwitch(that, isNightDisturbSwitchOpen);
                return;
            }
            // Finds the first entry with the returned code, flips its switch and stops. The chat
            // category also updates its preference.
            for (CategorySwitchEntity entity : mCategorySwitchList) {
                if (!code.equals(entity.getCategoryCode())) {
                    continue;
                }
                boolean isMessageSwitchOn = entity.isCategorySwitch();
                entity.setCategorySwitch(!isMessageSwitchOn);
                if (CHAT_MESSAGE_SWITCH_CATEGORY.equals(code)) {
                    YunxinPreferenceUtil.setChatMessageRemindSwitch(that, !isMessageSwitchOn);
                }
                break;
            }
            // The adapter can be null if the list never loaded, so only a present adapter is
            // redrawn.
            if (mCategorySwitchAdapter != null) {
                mCategorySwitchAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setCategorySwitchFailed(String errorStr) {
        hideInnerLoadView();
        // The error text passed in is not shown; the same toast appears for every failure.
        displayToast("设置失败哦");
    }

    private void showNightDisturbTimeSelectView(NightDisturbEntity entity, int switchStatus) {
        // The main switch is saved as false only when the status is 1 and no entity came back. For
        // example, status 1 with an entity saves true, and status 0 with no entity also saves
        // true.
        if (switchStatus == 1 && entity == null) {
            YunxinPreferenceUtil.setNightDisturbMainSwitch(that, false);
        } else {
            YunxinPreferenceUtil.setNightDisturbMainSwitch(that, true);
        }
        if (entity == null) {
            //接口未返回配置时取本地配置
            if (YunxinPreferenceUtil.getNightDisturbMainSwitch(that)) {
                // With no entity and the main switch on, the entity is rebuilt from the local
                // switch and times, so the section can still show the last known settings.
                entity = new NightDisturbEntity();
                // Turns the saved boolean back into the server's status strings: true gives "4"
                // and false gives "2".
                entity.setStatus(YunxinPreferenceUtil.getNightDisturbSwitch(that) ? "4" : "2");
                entity.setStartTime(YunxinPreferenceUtil.getNightDisturbStartTime(that));
                entity.setEndTime(YunxinPreferenceUtil.getNightDisturbEndTime(that));
            }
        } else {
            //接口有值则保存到本地，没有则用本地配置填补
            if (!TextUtils.isEmpty(entity.getStatus())) {
                // A status from the server is stored as a boolean, true only for "4". Empty fields
                // are filled from local values instead, so a partial response still yields a
                // complete entity.
                YunxinPreferenceUtil.setNightDisturbSwitch(that, "4".equals(entity.getStatus()));
            } else {
                entity.setStatus(YunxinPreferenceUtil.getNightDisturbSwitch(that) ? "4" : "2");
            }
            if (!TextUtils.isEmpty(entity.getStartTime())) {
                YunxinPreferenceUtil.setNightDisturbStartTime(that, entity.getStartTime());
            } else {
                entity.setStartTime(YunxinPreferenceUtil.getNightDisturbStartTime(that));
            }
            if (!TextUtils.isEmpty(entity.getEndTime())) {
                YunxinPreferenceUtil.setNightDisturbEndTime(that, entity.getEndTime());
            } else {
                entity.setEndTime(YunxinPreferenceUtil.getNightDisturbEndTime(that));
            }
        }

        // The whole section is shown only when an entity with a non-empty status exists. It is
        // hidden when the main switch is off and nothing came back.
        if (entity != null && !TextUtils.isEmpty(entity.getStatus())) {
            ViewUtils.setViewVisibility(mNightDisturbLL, View.VISIBLE);
            //赋值开始和结束时间
            if (!TextUtils.isEmpty(entity.getStartTime()) && !TextUtils.isEmpty(entity.getEndTime())) {
                mNightDisturbStartTime = entity.getStartTime();
                mNightDisturbEndTime = entity.getEndTime();
                String displayTimeStr = entity.getStartTime() + "至" + entity.getEndTime();
                ViewUtils.setViewText(mNightDisturbTimeTV, displayTimeStr);
            }
            // Status "4" (do-not-disturb on, as the saved switch flag) shows the switch on with the
            // time row; "2" shows it off. Any other non-empty status leaves the switch as it was
            // but still shows the section.
            if ("2".equals(entity.getStatus())) {
                isNightDisturbSwitchOpen = false;
                setSwitchStyle(mNightDisturbSwitchView, isNightDisturbSwitchOpen);
                ViewUtils.setViewVisibility(mNightDisturbTimeLayout, View.GONE);
            } else if ("4".equals(entity.getStatus())) {
                isNightDisturbSwitchOpen = true;
                setSwitchStyle(mNightDisturbSwitchView, isNightDisturbSwitchOpen);
                ViewUtils.setViewVisibility(mNightDisturbTimeLayout, View.VISIBLE);
                YunXinDepend.getInstance().setCustomEvent("exposure", "pageid$@$modid$@$eleid$@$targeturl", "14309$@$1430900$@$143090007");
            }
        } else {//没有免打扰配置时隐藏
            ViewUtils.setViewVisibility(mNightDisturbLL, View.GONE);
        }
    }

    private void showNightDisturbTimeSelectPW() {
        // Guards against opening a dialog on a screen that is closing.
        if (that == null || isFinishing()) {
            return;
        }
        if (mNightDisturbTimeSelectPW == null) {
            mContentView = LayoutInflater.from(that).inflate(R.layout.pw_setting_night_disturb_time_select, null);
            mLeftTimeTV = mContentView.findViewById(R.id.leftTime);
            mLeftTimeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when the side actually changes: it loads that side's time into the
                    // wheels and restyles both tabs.
                    if (!isLeft) {
                        isLeft = true;
                        showPickerTime(mNightDisturbStartTime);
                        showSelectedTimeView();
                    }
                }
            });
            mRightTimeTV = mContentView.findViewById(R.id.rightTime);
            mRightTimeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLeft) {
                        isLeft = false;
                        showPickerTime(mNightDisturbEndTime);
                        showSelectedTimeView();
                    }
                }
            });
            mHours.clear();
            mMinutes.clear();
            // One pass from 0 to 59 fills both lists. Values 0..9 are zero-padded into both,
            // 10..23 also go into hours, and 10..59 go into minutes only, giving 24 hours and 60
            // minutes.
            for (int i = 0; i < 60; i++) {
                if (i < 10) {
                    mHours.add("0" + i);
                    mMinutes.add("0" + i);
                } else {
                    mMinutes.add("" + i);
                    if (i < 24) {
                        mHours.add("" + i);
                    }
                }
            }
            mHourPicker = (YXLoopView) mContentView.findViewById(R.id.loopViewLeft);
            mHourPicker.setListener(new YXLoopView.YXOnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // An index outside the list falls back to "00", so the joined time is always
                    // two digits.
                    if (index >= 0 && index < mHours.size()) {
                        mHourPickerStr = mHours.get(index);
                    } else {
                        mHourPickerStr = "00";
                    }
                    // Writes the new "HH:mm" into whichever end isLeft selects and updates its tab
                    // text.
                    showSelectedTime();
                }
            });
            mHourPicker.setItems(mHours);
            mMinutePicker = (YXLoopView) mContentView.findViewById(R.id.loopViewRight);
            mMinutePicker.setListener(new YXLoopView.YXOnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (index >= 0 && index < mMinutes.size()) {
                        mMinutePickerStr = mMinutes.get(index);
                    } else {
                        mMinutePickerStr = "00";
                    }
                    showSelectedTime();
                }
            });
            mMinutePicker.setItems(mMinutes);
            mShowAnim = AnimationUtils.loadAnimation(that, R.anim.order_list_bottom_in);
            // The slide-in animation starts on the content before it is attached and plays as the
            // dialog appears.
            mContentView.startAnimation(mShowAnim);
            mCloseAnim = AnimationUtils.loadAnimation(that, R.anim.order_list_bottom_out);
            View.OnClickListener hideListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideNightDisturbTimeSelectPW();
                }
            };
            mContentView.findViewById(R.id.out_area).setOnClickListener(hideListener);
            mContentView.findViewById(R.id.cancelTV).setOnClickListener(hideListener);
            mContentView.findViewById(R.id.okTV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepts the range only when both ends are set and they differ. For "23:00"
                    // to "23:00" it shows a toast and returns before the hide, so the dialog stays
                    // open.
                    if (mNightDisturbTimeTV != null && !TextUtils.isEmpty(mNightDisturbStartTime)
                            && !TextUtils.isEmpty(mNightDisturbEndTime)) {
                        if (mNightDisturbStartTime.equals(mNightDisturbEndTime)) {
                            displayToast("时间不可一致");
                            return;
                        }
                        if (NetworkUtil.isNetworkAvailable(that)) {
                            displayInnerLoadView();
                            String userId = YXUserService.getInstance().getUserId();
                            // The label and preferences are not touched here; they change only
                            // when the handler gets the success code.
                            new SetNightDisturbTimeProcessor(that, mHandler).post(userId, mNightDisturbStartTime, mNightDisturbEndTime);
                        } else {
                            displayToast("网络不可用,请检查网络设置");
                        }
                    }
                    // Reached after a request is sent and also when the network is down, so in
                    // both cases the dialog closes.
                    hideNightDisturbTimeSelectPW();
                }
            });
            mNightDisturbTimeSelectPW = new AlertDialog.Builder(that).create();
            // setContentView is called after show() so that it replaces the layout AlertDialog
            // installs when it is first shown. The window settings that follow also need the
            // window that show() creates.
            mNightDisturbTimeSelectPW.show();
            mNightDisturbTimeSelectPW.setContentView(mContentView);
            if (mNightDisturbTimeSelectPW.getWindow() != null && mNightDisturbTimeSelectPW.getWindow().getDecorView() != null) {
                mNightDisturbTimeSelectPW.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            }
            // Draws its own translucent backdrop across the full screen (-1 is MATCH_PARENT), so
            // the system dim is cleared to avoid darkening twice.
            mNightDisturbTimeSelectPW.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            mNightDisturbTimeSelectPW.getWindow().setLayout(-1, -1);
            mNightDisturbTimeSelectPW.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            // Reuses the built dialog and only replays the slide-in.
            mContentView.startAnimation(mShowAnim);
            mNightDisturbTimeSelectPW.show();
        }
        if (mNightDisturbTimeTV != null) {
            // Takes the current range back from the label. For "23:00至07:00" the start becomes
            // "23:00" and the end "07:00". A label with no separator leaves the fields and wheels
            // as they were.
            String timeStr = mNightDisturbTimeTV.getText().toString();
            if (!TextUtils.isEmpty(timeStr)) {
                String[] timeStrArray = timeStr.split("至");
                if (timeStrArray.length > 1) {
                    mNightDisturbStartTime = timeStrArray[0];
                    mNightDisturbEndTime = timeStrArray[1];
                    ViewUtils.setViewText(mLeftTimeTV, "从" + timeStrArray[0]);
                    ViewUtils.setViewText(mRightTimeTV, "至" + timeStrArray[1]);
                    // Positions the wheels on whichever end is active, since isLeft keeps its
                    // value between openings.
                    showPickerTime(isLeft ? timeStrArray[0] : timeStrArray[1]);
                }
            }
        }

    }

    private void hideNightDisturbTimeSelectPW() {
        // Plays the slide-out first and closes the dialog only when it ends. The listener is set
        // again on each hide, replacing the previous one.
        if (mNightDisturbTimeSelectPW != null && mCloseAnim != null && mContentView != null) {
            mContentView.startAnimation(mCloseAnim);
            mCloseAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posted so the close runs after the animation callback returns. The dialog is
                    // cancelled but the instance is kept for the next opening.
                    mContentView.post(new Runnable() {
                        @Override
                        public void run() {
                            mNightDisturbTimeSelectPW.cancel();
                            mContentView.clearAnimation();
                        }
                    });
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void showSelectedTime() {
        if (isLeft) {
            // Joins the two wheel values; hour "22" and minute "30" give "22:30".
            mNightDisturbStartTime = mHourPickerStr + ":" + mMinutePickerStr;
            ViewUtils.setViewText(mLeftTimeTV, "从" + mNightDisturbStartTime);
        } else {
            mNightDisturbEndTime = mHourPickerStr + ":" + mMinutePickerStr;
            ViewUtils.setViewText(mRightTimeTV, "至" + mNightDisturbEndTime);
        }
    }

    private void showSelectedTimeView() {
        if (mLeftTimeTV != null && mRightTimeTV != null) {
            if (isLeft) {
                mLeftTimeTV.setTextColor(getResources().getColor(R.color.yx_white));
                mLeftTimeTV.setBackgroundResource(R.drawable.bg_left_btn_selected);
                mRightTimeTV.setTextColor(getResources().getColor(R.color.yx_color_FF5500));
                mRightTimeTV.setBackgroundResource(R.drawable.bg_right_btn_normal);
            } else {
                mLeftTimeTV.setTextColor(getResources().getColor(R.color.yx_color_FF5500));
                mLeftTimeTV.setBackgroundResource(R.drawable.bg_left_btn_normal);
                mRightTimeTV.setTextColor(getResources().getColor(R.color.yx_white));
                mRightTimeTV.setBackgroundResource(R.drawable.bg_right_btn_selected);
            }
        }
    }

    private void showPickerTime(String timeStr) {
        // Text without a colon is ignored, so the split below always has at least two parts to
        // read.
        if (TextUtils.isEmpty(timeStr) || !timeStr.contains(":")) {
            return;
        }
        String[] timeStrArray = timeStr.split(":");
        mHourPickerStr = timeStrArray[0];
        mMinutePickerStr = timeStrArray[1];
        // The positions come from matching against the zero-padded lists. A part such as "7" would
        // not be found, and indexOf would return -1.
        mHourPicker.setCurrentPosition(mHours.indexOf(mHourPickerStr));
        mMinutePicker.setCurrentPosition(mMinutes.indexOf(mMinutePickerStr));
    }


    /**
     * 切换消息分类的推送开关
     */
    private void switchCategory(CategorySwitchEntity categorySwitch) {
        if (NetworkUtil.isNetworkAvailable(that)) {
            displayInnerLoadView();
            ConfigPushProcessor config = new ConfigPushProcessor(that, mHandler);
            // Asks for the opposite of the entity's current state: off sends 4 and on sends 2. The
            // entity flips only when the success code comes back.
            int on_off = !categorySwitch.isCategorySwitch() ? 4
                    : 2;
            config.post(categorySwitch.getCategoryCode(), on_off);
        } else {
            displayToast("网络不可用,请检查网络设置");
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Title under which this screen is reported to statistics.
        return "云信消息-设置";
    }
}
