/*
 * Shows a short-lived half-screen popup that previews one incoming chat message, built from the
 * contact map and message extras in the launching Intent. onCreate checks those extras, picks a
 * preview text from the message type code, and finishes at once when required data is missing.
 * onResume then schedules a Handler message that closes the popup after three seconds, or five for
 * order-related types. A tap on the message card opens PopChatActivity with the same contact map,
 * while every release on the card, a click on the outer layout, or any pause closes the popup. All
 * methods except getStatisticsTitle first offer their call to PatchProxy and return the patched
 * result when it reports isSupported.
 */
package com.mivaro.mobile.yunxin.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCardInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 类描述：消息下沉功能 半弹窗
 */

public class PopMessageActivity extends SuningBaseActivity {
    protected static final String TAG = "PopMessageActivity";
    private TextView mPopMessageTitle;
    private TextView mPopMessageContent;
    private ImageView mPopMessageHeader;
    private LinearLayout mPopMessageLayout;
    /**
     * Kept in a field so that isOrderCard can read the type again in onResume to choose the
     * auto-close delay.
     */
    private String msgType;
    private String msgContent;
    /**
     * Touch-down coordinates within the card, stored by ACTION_DOWN and read by the following
     * ACTION_UP to measure how far the finger moved.
     */
    float startX = 0f;
    float startY = 0f;
    /**
     * Raw map from the "channelInfoMap" extra; its contactUrl and contactName entries are read
     * through toString, and the whole map is forwarded to PopChatActivity under the "map" key.
     */
    private HashMap channelInfoMap;
    private LinearLayout mPopLinearLayout;

    /**
     * Static hook passed to every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the method returns early with the patched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27334, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar while the popup is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pop_message);
        mPopLinearLayout = (LinearLayout) findViewById(R.id.pop_message_linear_layout);
        // A click on the outer layout dismisses the popup; touches on the inner card do not reach
        // it, because the card's listener consumes them.
        mPopLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27347, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finishActivity();
            }
        });
        mPopMessageLayout = (LinearLayout) findViewById(R.id.pop_message_layout);
        mPopMessageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every action, ACTION_DOWN included, keeps the card receiving
                // the rest of the gesture so that ACTION_UP arrives; other actions such as moves
                // are consumed with no effect.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 27348, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return (boolean) proxy.result;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float disX = event.getX() - startX;
                        float disY = event.getY() - startY;
                        float absDisX = Math.abs(disX);
                        float absDisY = Math.abs(disY);
                        // The popup is closed on every release, whether the gesture was a tap or a
                        // swipe; only a tap also opens the chat.
                        finishActivity();
                        // A tap is when the X and Y movements are both under 50 px. For example,
                        // down at (10,10) and up at (40,50) moves 30 and 40, so the chat opens.
                        if (absDisX < 50 && absDisY < 50) {
                            //两轴位移都不大，认为是点击事件
                            Intent intent = new Intent(that, PopChatActivity.class);
                            // The chat screen receives the same contact map that built this
                            // preview, plus fixed fromNotice and comeFrompage values.
                            intent.putExtra("fromNotice", false);
                            intent.putExtra("map", channelInfoMap);
                            intent.putExtra("comeFrompage", "default");
                            startPluginActivity(intent, true);
                        }
                        break;
                }
                return true;
            }
        });
        mPopMessageTitle = (TextView) findViewById(R.id.pop_message_title);
        mPopMessageContent = (TextView) findViewById(R.id.pop_message_content);
        mPopMessageHeader = (ImageView) findViewById(R.id.pop_message_header_img);
        // Without an Intent, or without a channelInfoMap extra, the activity finishes at once with
        // nothing shown.
        Intent intent = getIntent();
        if (intent != null) {
            channelInfoMap = (HashMap) intent.getSerializableExtra("channelInfoMap");
            if (channelInfoMap != null) {
                // Empty defaults make a missing map entry fail the emptiness check below instead
                // of throwing on toString.
                String contactUrl = "";
                String contactName = "";
                if (channelInfoMap.get("contactUrl") != null) {
                    contactUrl = channelInfoMap.get("contactUrl").toString();
                }
                if (channelInfoMap.get("contactName") != null) {
                    contactName = channelInfoMap.get("contactName").toString();
                }
                msgType = intent.getStringExtra("msgType");
                msgContent = intent.getStringExtra("msgContent");
                // Closes the popup unless the contact URL, contact name and type are all present;
                // an empty body is accepted only for image, voice and short-video types, whose
                // previews are fixed labels. For example, type "100" with empty content finishes,
                // while "101" with empty content shows the image label.
                if (TextUtils.isEmpty(contactUrl) || TextUtils.isEmpty(contactName) || TextUtils.isEmpty(msgType) || (TextUtils.isEmpty(msgContent) && !isLegalMsg(msgType))) {
                    finishActivity();
                    return;
                }
                // Meteor loads the contact avatar into the header image, with
                // ic_conversation_default passed as the drawable argument.
                Meteor.with(this).loadImage(contactUrl, mPopMessageHeader, R.drawable.ic_conversation_default);
                mPopMessageTitle.setText(contactName);
                // The server type code is first mapped to a local index, and the second switch
                // picks the preview text from that index; an unknown code keeps -1 and falls to
                // the generic text.
                int type = -1;
                switch (msgType) {
                    //文字
                    case "100":
                        type = 0;
                        break;
                    //图片
                    case "101":
                        type = 1;
                        break;
                    //语音
                    case "121":
                        type = 3;
                        break;
                    //小视频
                    case "122":
                        type = 5;
                        break;
                    //语音文本
                    case "136":
                        type = 4;
                        break;
                    //评价邀请
                    case "102":
                        type = 2;
                        break;
                    //请您确认订单信息
                    case "306":
                        type = 12;
                        break;
                    //评价提醒
                    case "317":
                        type = 6;
                        break;
                    case "319":
                        type = 7;
                        break;
                    case "500":
                        type = 8;
                        break;
                    //订单
                    case "131":
                        type = 9;
                        break;
                    case "308":
                        type = 10;
                        break;
                    //邀请下单/支付提醒
                    case "309":
                        type = 11;
                        break;
                }
                switch (type) {
                    //文字
                    case 0:
                        // Plain text, and type "308" below, show the raw content unchanged.
                        mPopMessageContent.setText(msgContent);
                        break;
                    case 1:
                        mPopMessageContent.setText("[图片]");
                        break;
                    case 2:
                        // For evaluation invitations, the brackets of the last bracketed tag in
                        // the content are blanked out; see getRequestEvaluateDisplayContent.
                        mPopMessageContent.setText(getRequestEvaluateDisplayContent(msgContent));
                        break;
                    case 3:
                        mPopMessageContent.setText("[语音]");
                        break;
                    case 4:
                        mPopMessageContent.setText("[语音文本消息]");
                        break;
                    case 5:
                        mPopMessageContent.setText("[小视频]");
                        break;
                    case 6:
                        mPopMessageContent.setText("[评价提醒]");
                        break;
                    case 7:
                        // Type "319" shows the same generic text as an unknown code.
                        mPopMessageContent.setText("您收到了一条消息");
                        break;
                    case 8:
                        mPopMessageContent.setText("[商家延迟发货申请]");
                        break;
                    case 9:
                        // The order preview is built from the JSON content; if parsing fails,
                        // getOrderCardInfo returns null and no preview text is set.
                        OrderCardInfoEntity orderCardInfo = getOrderCardInfo(msgContent);
                        if (orderCardInfo != null) {
                            String orderSb = "订单编号：" + orderCardInfo.getOrderNo() + " 订单金额：¥" + orderCardInfo.getOrderPrice()
                                    + " 订单时间：" + orderCardInfo.getOrderDate();
                            mPopMessageContent.setText(orderSb);
                        }
                        break;
                    case 10:
                        mPopMessageContent.setText(msgContent);
                        break;
                    case 11:
                        // The wording depends on the invitationType field of the JSON content.
                        String reminderText = getReminderText(msgContent);
                        mPopMessageContent.setText(reminderText);
                        break;
                    case 12:
                        mPopMessageContent.setText("[亲,请您确认订单信息]");
                        break;
                    default:
                        mPopMessageContent.setText("您收到了一条消息");
                        break;
                }
            } else {
                finishActivity();
            }
        } else {
            finishActivity();
        }
    }

    /**
     * 订单消息，拉长停留时间
     */
    private boolean isOrderCard() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 27335, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Types "306", "308" and "309" count as order messages, and onResume keeps them on screen
        // for five seconds instead of three.
        return "306".equals(msgType) || "308".equals(msgType) || "309".equals(msgType);
    }

    /**
     * 判断是否是合法的消息类型:只有为语音、视频、图片且url中信息为空时才会有默认文案
     */
    private boolean isLegalMsg(String msgType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgType}, this, changeQuickRedirect, false, 27336, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Only these three media types may arrive with empty content, because their previews are
        // fixed labels that never read msgContent.
        boolean result = "101".equals(msgType) || "121".equals(msgType)
                || "122".equals(msgType);
        return result;
    }

    private String getReminderText(String extraStr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{extraStr}, this, changeQuickRedirect, false, 27337, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        final int maxNameSize = 9;
        // The emptiness check reads the msgContent field; onCreate passes that same field in as
        // extraStr.
        if (TextUtils.isEmpty(msgContent)) {
            return "";
        }
        String name = "";
        try {
            JSONObject jsonObject = new JSONObject(extraStr);
            String cmmdtyName = jsonObject.optString("cmmdtyName");
            if (TextUtils.isEmpty(cmmdtyName)) {
                name = "";
            } else if (cmmdtyName.length() > maxNameSize) {
                name = cmmdtyName.substring(0, maxNameSize) + "...";
            } else {
                name = cmmdtyName;
            }
            // invitationType is compared case-insensitively: "001" gives the order invitation
            // text, "002" gives the unpaid-order text, and anything else, a missing key included,
            // gives the generic text.
            String invitationType = jsonObject.optString("invitationType");
            //邀请下单
            if ("001".equalsIgnoreCase(invitationType)) {
                return "[" + name + "商品很畅销哦,赶快下单吧]";
            }
            //邀请支付
            else if ("002".equalsIgnoreCase(invitationType)) {
                return "[亲，您的订单" + name + "还未支付哦]";
            }
            //未知
            else {
                return "您收到了一条消息";
            }
        } catch (Exception e) {
            // Malformed JSON is logged at info level, and the method then falls through to return
            // an empty string.
            SuningLog.i(TAG, "#fun:getReminderName:ex=" + e);
        }

        return "";
    }

    public static OrderCardInfoEntity getOrderCardInfo(String extraStr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{extraStr}, null, changeQuickRedirect, true, 27338, new Class[]{String.class}, OrderCardInfoEntity.class);
        if (proxy.isSupported) {
            return (OrderCardInfoEntity) proxy.result;
        }
        // Null or empty input gives null, which onCreate treats as "leave the preview unset".
        if (TextUtils.isEmpty(extraStr)) {
            return null;
        }
        OrderCardInfoEntity orderCardInfoEntity = null;
        try {
            // optString fills missing keys with empty strings, so a valid JSON object without
            // order fields still yields an entity, and the order preview then shows its labels
            // with empty values.
            orderCardInfoEntity = new OrderCardInfoEntity();
            JSONObject jsonObject = new JSONObject(extraStr);
            orderCardInfoEntity.setOrderImageUrl(jsonObject.optString("orderImageUrl"));
            orderCardInfoEntity.setOrderNo(jsonObject.optString("orderNo"));
            orderCardInfoEntity.setOrderPrice(jsonObject.optString("orderPrice"));
            orderCardInfoEntity.setOrderDate(jsonObject.optString("orderDate"));
            orderCardInfoEntity.setQuantity(jsonObject.optString("quantity"));
            orderCardInfoEntity.setVendorCode(jsonObject.optString("vendorCode"));
            orderCardInfoEntity.setOmsOrderId(jsonObject.optString("omsOrderId"));
        } catch (Exception e) {
            // Malformed JSON is logged at info level and yields null.
            SuningLog.i(TAG, "#fun:getOrderCardInfo:ex=" + e);
            return null;
        }
        return orderCardInfoEntity;
    }

    /**
     * 返回评价内容显示内容
     */
    public static String getRequestEvaluateDisplayContent(String content) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content}, null,
                changeQuickRedirect, true, 27339, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null or empty content is returned as it is.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            // Matches a bracketed word of ASCII letters or CJK ideographs, optionally followed by
            // an underscore and a second such word, such as "[abc]" or "[abc_def]".
            Pattern pattern = Pattern.compile("\\[([a-zA-Z\\u4E00-\\u9FA5]{1,})(_[a-zA-Z\\u4E00-\\u9FA5]{1," +
                    "})?\\]");
            Matcher matcher = pattern.matcher(content);
            if (matcher == null) {
                return content;
            }
            String group = "";
            int start = 0;
            int end = 0;
            // Each find overwrites the previous result, so only the last match in the content is
            // kept.
            while (matcher.find()) {
                group = matcher.group();
                start = matcher.start();
                end = matcher.end();
            }
            // With no match the group stays empty and the content is returned unchanged.
            if (TextUtils.isEmpty(group) || start < 0 || end < 0) {
                return content;
            }
            StringBuffer sb = new StringBuffer(content);
            // Both brackets are replaced by single spaces, so the length never changes and the end
            // index stays valid after the first replace. For example, "rate [desk_a] now" matches
            // at start 5 and end 13, and indices 5 and 12 become spaces, giving "rate  desk_a
            // now".
            sb.replace(start, start + 1, " ").replace(end - 1, end, " ");
            return sb.toString();
        } catch (Exception e) {
            return content;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 27340, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Sets setShowPopMessage(true) on the shared YunxinChatConfig instance on every resume,
        // before the auto-close is scheduled.
        YunxinChatConfig.getInstance(this).setShowPopMessage(true);
        // The delay is in milliseconds: 5000 for order messages and 3000 for all others.
        long time = isOrderCard() ? 5 * 1000 : 3 * 1000;
        mHandler.sendEmptyMessageDelayed(0, time);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 27341, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // A pause cancels the pending auto-close and closes the popup anyway, so the popup does
        // not stay open once it leaves the foreground.
        mHandler.removeMessages(0);
        finishActivity();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 27342, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        mHandler.removeCallbacks(null);
    }

    /**
     * Message 0 is the only message used: onResume sends it with a delay and onPause removes it,
     * and its arrival closes the popup.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 27346, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (msg.what == 0) {
                finishActivity();
            }
        }
    };

    @Override
    public String getStatisticsTitle() {
        // Fixed page title reported for statistics.
        return "云信消息中心/消息下沉/聊天半弹窗";
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor(Activity activity, int statusColor) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(statusColor)}, this, changeQuickRedirect, false, 27343, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Any Throwable is swallowed, so a failure while changing the window never reaches the
        // caller.
        try {
            Window window = activity.getWindow();
            // 取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(statusColor);
            // 设置系统状态栏处于可见状态
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            // 让view不根据系统窗口来调整自己的布局
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            // Only the first child of the content frame is adjusted, and the null check covers an
            // empty frame.
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        } catch (Throwable tr) {
        }
    }

    private void finishActivity() {
        // Every close in this class goes through this method, so that it passes the patch hook
        // before finish.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 27344, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 27345, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Calls the base class's finish(true), then applies the exit animation on mProxyActivity,
        // with no enter animation and yunxinAnimHideOut as the exit. A failure while applying the
        // animation is only logged at debug level.
        finish(true);
        try {
            mProxyActivity.overridePendingTransition(0, yunxinAnimHideOut);
        } catch (Exception ex) {
            SuningLog.d(TAG, "#fun_finish ex=" + ex.getMessage());
        }
    }
}
