/*
 * Shows a settings screen that lists five device permissions and one preference switch. Each
 * permission row comes from one layout, has its status text tagged with a key, opens the system
 * permission settings when tapped and carries an explanation whose bracketed title may be a web
 * link. onResume finds the rows by those keys and rewrites each status from the current grant, so
 * the screen is up to date after a return from settings. The switch row saves its state in
 * preferences, records a click statistic and posts an event on the EventBus.
 */
package com.mivaro.mobile.snsoda.snsoda.growth;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.mine.util.PermissionChecker2;
import com.mivaro.mobile.snsoda.mine.util.PermissionSettingUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

/*******************************************************************************
 * File Name：PrivacyActivity
 *
 * Description：隐私Activity
 *******************************************************************************/
public class PrivacyActivity extends SuningActivity{
    /**
     * Parent of all rows; onResume finds the status views inside it by tag.
     */
    LinearLayout itemContainer;
    /**
     * Statistics record built once in onCreate; the switch handler sets its name before each
     * trackBeanClick.
     */
    private CommodityDetail statInfo ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setSatelliteMenuVisible(true);

        statInfo = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("aSRxfHaAAA").setSupplierCode("tjkg").build();

        // The back button closes the screen.
        findViewById(R.id.cpt_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.cpt_tv_title);
        title.setText(R.string.privacy);

        itemContainer = findViewById(R.id.ll_content);

        // 定位
        final View locationItem = createPrivacyItem("location", "开启地理位置定位", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionSettingUtils.openPermissionSettings(PrivacyActivity.this);
            }
        }, buildLinkText("根据您位置更新库存、配送追踪、精准推荐。关于《位置信息》", 22, 28, new LinkSpan() {
            @Override
            void onClick() {
                PageRouterUtils.homeBtnForward("https://promo.example/scms/wzxx.html");
            }
        }));
        // Rows are shown in the order of these addView calls.
        itemContainer.addView(locationItem);

        // 相机
        final View cameraItem = createPrivacyItem("camera", "允许示例应用访问相机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionSettingUtils.openPermissionSettings(PrivacyActivity.this);
            }
        }, buildLinkText("实现您扫码、拍摄、实景购物。关于《访问相机》", 16, 22, new LinkSpan() {
            @Override
            void onClick() {
                PageRouterUtils.homeBtnForward("https://promo.example/scms/xiangji.html");
            }
        }));
        itemContainer.addView(cameraItem);

        //音频
        final View recordAudioItem = createPrivacyItem("Recordaudio", "允许示例应用访问音频", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionSettingUtils.openPermissionSettings(PrivacyActivity.this);

            }
        }, buildLinkText("为您提供语音功能。关于《语音信息》", 11, 17, new LinkSpan() {
            @Override
            void onClick() {
                PageRouterUtils.homeBtnForward("https://promo.example/scms/mkf.html");
            }
        }));
        itemContainer.addView(recordAudioItem);

        // 相册
        final View photoAlbumItem = createPrivacyItem("photoalbum", "允许示例应用访问相册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionSettingUtils.openPermissionSettings(PrivacyActivity.this);
            }
        }, buildLinkText("实现您图片或视频的取用与上传。关于《图片与视频》", 17, 24, new LinkSpan() {
            @Override
            void onClick() {
                PageRouterUtils.homeBtnForward("https://promo.example/scms/xiangce.html");
            }
        }));
        itemContainer.addView(photoAlbumItem);

        // 设备状态
        final View deviceStatusItem = createPrivacyItem("deviceStatus", "允许示例应用获取设备状态权限", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionSettingUtils.openPermissionSettings(PrivacyActivity.this);
            }
        }, buildLinkText("进行账户安全风控、数据统计和分析、信息推送。", 0, 0, null));
        itemContainer.addView(deviceStatusItem);

        // 精准推荐
        final View preciseItem = createPreciseItem(PreferenceUtils.getString("precise_push"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof SwitchCompat) {
                    final SwitchCompat e = (SwitchCompat) v;
                    // isChecked already reflects the click, so the value stored here is the new
                    // state.
                    PreferenceUtils.putString("precise_push", e.isChecked() ? "1" : "0");

                    // The first-set marker defaults to "true" and becomes "false" on the first
                    // toggle; later toggles leave it as it is.
                    String preciseFirst = PreferenceUtils.getString("precise_push_first_set", "true");
                    if (TextUtils.equals("true", preciseFirst)) {
                        PreferenceUtils.putString("precise_push_first_set", "false");
                    }

                    // The commodity name on the statistics record tells switching on from
                    // switching off before the click is tracked.
                    if (e.isChecked()) {
                        statInfo.setCommodityName("tjkgk");
                    } else {
                        statInfo.setCommodityName("tjkgg");
                    }
                    StatisticsUtil.trackBeanClick(statInfo);

                    // Posts a CommonEvent with code 1048582 and no payload, so that subscribers
                    // can react to the change.
                    EventBus.getDefault().post(new CommonEvent<>(1048582, null));
                }
            }
        });
        itemContainer.addView(preciseItem);
    }

    /**
     * Attaches linkSpan from start inclusive to end exclusive; the indices must lie within the
     * text or setSpan throws.
     */
    private SpannableString buildLinkText(String text, int start, int end, LinkSpan linkSpan) {
        SpannableString span = new SpannableString(text);
        span.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 构建一个item
     */
    private View createPrivacyItem(final String key, final String privacyTitle, View.OnClickListener listener, SpannableString instruction) {
        // The key tags the status text so onResume can find it, and it must match the tag used
        // there, case included, as in "Recordaudio".
        final View view = View.inflate(this, R.layout.privacy_item, null);
        TextView titleTxt = view.findViewById(R.id.tv_privacy);
        titleTxt.setText(privacyTitle);

        TextView statusTxt = view.findViewById(R.id.tv_set);
        statusTxt.setTag(key);

        // The whole row takes the click, not just the status text.
        view.setOnClickListener(listener);

        final TextView instructionTxt = view.findViewById(R.id.tv_instruction);
        instructionTxt.setText(instruction);
        // LinkMovementMethod is what lets the ClickableSpan in the text respond to taps.
        instructionTxt.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    private View createPreciseItem(String e, View.OnClickListener listener) {
        View view = View.inflate(this, R.layout.layout_precise_push, null);
        SwitchCompat appSettingSwitch = view.findViewById(R.id.push_switch);
        appSettingSwitch.setChecked(TextUtils.equals("1", e));
        // A SwitchCompat toggles itself before its click listener runs, which is why the listener
        // reads the new state.
        appSettingSwitch.setOnClickListener(listener);
        return view;
    }

    @Override
    public void onResume() {
        // Each status text is recomputed on every resume from PermissionChecker2, so a grant
        // changed in system settings shows on return; each lookup casts the tagged view to
        // TextView.
        super.onResume();
        ((TextView) (itemContainer.findViewWithTag("location"))).setText(PermissionChecker2.hasLocationPermission(this) ? "已开启" : "去设置");
        ((TextView) (itemContainer.findViewWithTag("camera"))).setText(PermissionChecker2.hasCameraPermission(this) ? "已开启" : "去设置");
        ((TextView) (itemContainer.findViewWithTag("Recordaudio"))).setText(PermissionChecker2.hasRecordAudioPermission(this) ? "已开启" : "去设置");
        ((TextView) (itemContainer.findViewWithTag("photoalbum"))).setText(PermissionChecker2.hasAlbumPermission(this) ? "已开启" : "去设置");
        ((TextView) (itemContainer.findViewWithTag("deviceStatus"))).setText(PermissionChecker2.hasDeviceStatusPermission(this) ? "已开启" : "去设置");

    }

    @Override
    public String getStatisticsTitle() {
        // Fixed title that this screen reports to statistics.
        return "privacy Activity";
    }

    /**
     * Adapts ClickableSpan's onClick(View) to a no-argument onClick, so each link needs to supply
     * only its action.
     */
    abstract class LinkSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            onClick();
        }

        abstract void onClick();

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Sets only the link color; because super is not called, ClickableSpan's default link
            // color and underline are not applied.
            ds.setColor(getResources().getColor(R.color.pub_color_twenty));
        }
    }
}
