/*
 * Shows a pushed message as a short full-screen banner that closes by itself. onCreate fills the
 * title, content, image and header background from the launching intent's extras and logs an
 * exposure event. A tap on the message logs a click and opens NewsListActivity with the same
 * intent; a tap outside the message, or any release on it, closes the banner. onResume schedules a
 * close after tierStayTime seconds (5 by default) through mHandler, and onPause cancels that close
 * and finishes at once.
 */
package com.mivaro.mobile.yunxin.popup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.NewsListActivity;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

/**
 * 在线推送弹窗
 *
 */
public class PopOnlineBannerReminderActivity extends SuningBaseActivity {

    protected static final String TAG = "PopOnlineBannerReminderActivity";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 父容器
     */
    private LinearLayout mPopLinearLayout;
    /**
     * 弹窗消息父布局
     */
    private LinearLayout mPopMessageLayout;
    /**
     * 动态显示标题
     */
    private TextView mPopMessageTitle;
    /**
     * 动态显示内容
     */
    private TextView mPopMessageContent;

    /**
     * 图片显示
     */
    private ImageView mPopIv;

    private RelativeLayout mHotRL;

    /**
     * 消息显示
     */
    private String msgContent;

    /**
     * Touch-down position, kept from ACTION_DOWN to ACTION_UP to tell a tap from a swipe.
     */
    float startX = 0;

    float startY = 0;

    private String mPointId;
    private String mTargetUrl;
    /**
     * Auto-close delay in seconds from the tierStayTime extra; 0, which is also the default when
     * the extra is absent, means 5 seconds.
     */
    private int tierStayTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 29896, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        //创建全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //弹窗样式
        setContentView(R.layout.activity_online_banner_reminder);

        mPopLinearLayout = (LinearLayout) findViewById(R.id.pop_message_linear_layout);
        // A tap on the outer container, outside the message card, closes the banner.
        mPopLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29903, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finishActivity();
            }
        });

        mPopMessageLayout = (LinearLayout) findViewById(R.id.pop_message_layout);
        mPopMessageLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 29904, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //按下屏幕
                        startX = event.getX();
                        startY = event.getY();

                        break;
                    case MotionEvent.ACTION_UP:
                        float stopX = event.getX();
                        float stopY = event.getY();

                        float tx = Math.abs((stopX - startX));
                        float ty = Math.abs((stopY - startY));

                        // Every release closes the banner, whether swipe or tap; only a tap also
                        // opens the list.
                        finishActivity();

                        // It is a click only when both the vertical and horizontal travel are
                        // less than 214 px converted to dip.
                        if(tx<DimenUtils.px2dip(PopOnlineBannerReminderActivity.this, 214) && ty<DimenUtils.px2dip(PopOnlineBannerReminderActivity.this, 214)) {

                            YunXinDepend.getInstance().setCustomEvent("comclick",
                                    "pageid$@$modid$@$eleid$@$tierid$@$targeturl", "14300$@$52tb046$@$1$@$" + mPointId + "$@$" + mTargetUrl);

                            // The launch intent is reused with a new target class, so
                            // NewsListActivity receives every extra the banner got, href and
                            // userData included.
                            Intent intent = getIntent();
                            intent.setClass(PopOnlineBannerReminderActivity.this, NewsListActivity.class);
                            startActivity(intent);
                        }
                        break;


                }

                // Returning true for ACTION_DOWN makes Android deliver the later ACTION_UP to this
                // view.
                return true;
            }

        });

        mPopMessageTitle = (TextView) findViewById(R.id.pop_message_title);
        mPopMessageContent = (TextView) findViewById(R.id.pop_message_content);

        mPopIv = (ImageView) findViewById(R.id.img_IV);

        mHotRL = (RelativeLayout) findViewById(R.id.hot_bg);
        Intent intent = getIntent();
        if (intent != null) {
            msgContent = intent.getStringExtra("msgContent");
            mPopMessageTitle.setText(intent.getStringExtra("msgTitle"));
            mPopMessageContent.setText(msgContent);

            mPointId = intent.getStringExtra("pointId");
            mTargetUrl = intent.getStringExtra("targeturl");
            tierStayTime = intent.getIntExtra("tierStayTime", 0);

            if (!TextUtils.isEmpty(intent.getStringExtra("msgImage"))) {
                ViewUtils.setViewVisibility(mPopIv, View.VISIBLE);
                Meteor.with(this).loadImage(intent.getStringExtra("msgImage"), mPopIv, R.drawable.default_notice_background_small);
            } else {
                ViewUtils.setViewVisibility(mPopIv, View.GONE);
            }

            // The tierPromotionStyle image becomes the header background, and
            // bg_pop_message_header is passed as the default drawable.
            Meteor.with(this).loadImage(intent.getStringExtra("tierPromotionStyle"), mHotRL, R.drawable.bg_pop_message_header);
        } else {
            // With no intent the banner closes, but the exposure event below is still sent, with
            // "null" in place of the point id and url.
            finishActivity();
        }

        YunXinDepend.getInstance().setCustomEvent("exposure",
                "pageid$@$modid$@$eleid$@$tierid$@$targeturl", "14300$@$52tb046$@$1$@$" + mPointId + "$@$" + mTargetUrl);

    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29897, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // 延时自动关闭弹窗
        mHandler.sendEmptyMessageDelayed(0, tierStayTime ==0?5000:tierStayTime*1000);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29898, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // 去除关闭消息
        mHandler.removeMessages(0);

        finishActivity();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29899, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // 去除消息
        mHandler.removeCallbacks(null);
    }

    /**
     * 弹窗消失
     */
    private void finishActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29900, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    /**
     * Created during activity construction, so handleMessage runs on that thread's looper; what 0
     * closes the banner, and other values are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 29902, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //退出弹窗
                    finishActivity();
                    break;
            }
        }
    };

    /**
     * 关闭时使用隐藏动画
     */
    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29901, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // finish(true) is the base class variant; the exit animation is then applied on
        // mProxyActivity, and any failure there is only logged.
        finish(true);
        try {
            mProxyActivity.overridePendingTransition(0, yunxinAnimHideOut);
        } catch (Exception ex) {
            SuningLog.d("PopOnlineBannerReminderActivity", "#fun_finish ex=" + ex.getMessage());
        }
    }
    @Override
    public String getStatisticsTitle() {
        // Fixed page title reported for statistics.
        return "\u4e91\u4fe1\u6d88\u606f\u4e2d\u5fc3/\u6d88\u606f\u4e0b\u6c89/\u804a\u5929\u534a\u5f39\u7a97";
    }
}
