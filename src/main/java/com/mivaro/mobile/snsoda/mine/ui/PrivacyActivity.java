/*
 * Builds a privacy settings screen of five permission rows and one precise-push switch, all added
 * in order to contentLayout in onCreate. Each permission row comes from createPrivacyItem, which
 * tags its status TextView with a key. onResume later finds those TextViews by the same keys and
 * writes whether PermissionChecker2 reports the permission as granted, so the labels refresh
 * whenever the screen comes back to the front. Row descriptions are SpannableStrings from
 * buildLinkText, whose PrivacyLinkSpan part opens a document page through PageRouterUtils. The
 * switch stores its state in PreferenceUtils under precise_push, records a statistics click with
 * the shared statisticsInfo bean and posts a CommonEvent.
 */
package com.mivaro.mobile.snsoda.mine.ui;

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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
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

/**
 * Description:隐私设置页
 */

public class PrivacyActivity extends SuningActivity {
    /**
     * Robust patch hook: when a patch is loaded here, each method's PatchProxy.proxy guard runs
     * the patched code instead, and the original body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Holds every row in the order added; onResume searches it by tag, so it must be assigned in
     * onCreate before any row lookup.
     */
    LinearLayout contentLayout;
    /**
     * Built once in onCreate and reused by the switch listener, which overwrites its commodity
     * name on every toggle before tracking it.
     */
    private CommodityDetail statisticsInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 20261, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // The commodity and supplier codes stay fixed for every event from this screen; only the
        // name changes per click.
        statisticsInfo=new CommodityDetail.CommodityDetailBuilder().setCommodityCode("aSRxfHaAAA").setSupplierCode("tjkg").build();
        findViewById(R.id.cpt_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 20267, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        TextView tv_cpt_title = (TextView) findViewById(R.id.cpt_tv_title);
        tv_cpt_title.setText(R.string.privacy);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // The tag string must equal the one looked up in onResume. A tap on the row opens
        // permission settings, while only the linked span inside its description opens the
        // document page.
        View location = createPrivacyItem("location", "开启地理位置定位",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 20270, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        PermissionSettingUtils.openPermissionSettings(PrivacyActivity.this);
                    }
                }, buildLinkText("根据您位置更新库存、配送追踪、精准推荐。关于《位置信息》", 22, 28, new PrivacyLinkSpan() {
                    @Override
                    void onClick() {
                        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20271, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        PageRouterUtils.homeBtnForward("https://promo.example/scms/wzxx.html");
                    }
                }));
        contentLayout.addView(location);
        View camera = createPrivacyItem("camera", "允许小云朵访问相机",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 20272, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        PermissionSettingUtils.openPermissionSettings(PrivacyActivity.this);
                    }
                }, buildLinkText("实现您扫码、拍摄、实景购物。关于《访问相机》", 16, 22, new PrivacyLinkSpan() {
                    @Override
                    void onClick() {
                        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20273, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        PageRouterUtils.homeBtnForward("https://promo.example/scms/xiangji.html");
                    }
                }));
        contentLayout.addView(camera);
        View record_audio = createPrivacyItem("Recordaudio", "允许小云朵访问音频",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 20274, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        PermissionSettingUtils.openPermissionSettings(PrivacyActivity.this);
                    }
                }, buildLinkText("为您提供语音功能。关于《语音信息》", 11, 17, new PrivacyLinkSpan() {
                    @Override
                    void onClick() {
                        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20275, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        PageRouterUtils.homeBtnForward("https://promo.example/scms/mkf.html");
                    }
                }));
        contentLayout.addView(record_audio);
        View photoalbum = createPrivacyItem("photoalbum", "允许小云朵访问相册",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 20276, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        PermissionSettingUtils.openPermissionSettings(PrivacyActivity.this);
                    }
                }, buildLinkText("实现您图片或视频的取用与上传。关于《图片与视频》", 17, 24, new PrivacyLinkSpan() {
                    @Override
                    void onClick() {
                        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20277, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        PageRouterUtils.homeBtnForward("https://promo.example/scms/xiangce.html");
                    }
                }));
        contentLayout.addView(photoalbum);
        View deviceStatus = createPrivacyItem("deviceStatus", "允许小云朵获取设备状态权限",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 20268, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        PermissionSettingUtils.openPermissionSettings(PrivacyActivity.this);
                    }
                }, buildLinkText("进行账户安全风控、数据统计和分析、信息推送。", 0, 0, null));
        contentLayout.addView(deviceStatus);
        // The switch starts from the stored precise_push value, which the listener below writes as
        // 1 or 0.
        View preciseSwitchItem = createPushSwitchItem(PreferenceUtils.getString("precise_push"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 20269, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The listener is attached to the SwitchCompat itself, which toggles
                        // before calling it, so isChecked already reports the new state; the type
                        // check guards the casts below.
                        if (v instanceof SwitchCompat) {
                            String status = ((SwitchCompat) v).isChecked() ? "1" : "0";
                            PreferenceUtils.putString("precise_push", status);
                            // Marks that the user has set the switch at least once. A missing
                            // value reads as true, so the first toggle flips it to false and later
                            // toggles leave it alone.
                            if (TextUtils.equals("true", PreferenceUtils.getString("precise_push_first_set", "true"))) {
                                PreferenceUtils.putString("precise_push_first_set", "false");
                            }
                            // The name code chosen by the new state tells on and off apart in the
                            // tracked click.
                            if (((SwitchCompat) v).isChecked()) {
                                statisticsInfo.setCommodityName("tjkgk");
                            } else {
                                statisticsInfo.setCommodityName("tjkgg");
                            }
                            StatisticsUtil.trackBeanClick(statisticsInfo);
                            // Notifies subscribers of the default EventBus after the preference
                            // and statistics are updated; the event carries no payload.
                            CommonEvent event = new CommonEvent<>(1048582, null);
                            EventBus.getDefault().post(event);
                        }
                    }
                });
        contentLayout.addView(preciseSwitchItem);
    }

    /**
     * 构建超链接
     */
    private SpannableString buildLinkText(String text, int start, int end, PrivacyLinkSpan clickSpan) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, new Integer(start), new Integer(end), clickSpan}, this, quickRedirect, false, 20262, new Class[]{String.class, int.class, int.class, PrivacyLinkSpan.class}, SpannableString.class);
        if (result.isSupported) {
            return (SpannableString) result.result;
        }
        // Indices are UTF-16 positions with an exclusive end. They must lie within the text, or
        // setSpan throws.
        SpannableString ss = new SpannableString(text);
        ss.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Inflates one permission row and puts the title in tv_privacy. It tags the tv_set status view
     * for onResume and makes the whole row clickable with onClickListener.
     */
    private View createPrivacyItem(String tag, String title, View.OnClickListener onClickListener,
                                   SpannableString instruction) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, title, onClickListener, instruction}, this, quickRedirect, false,
                20263, new Class[]{String.class, String.class, View.OnClickListener.class, SpannableString.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View itemView = View.inflate(this, R.layout.privacy_item, null);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_privacy);
        tv_name.setText(title);
        TextView tv_set = (TextView) itemView.findViewById(R.id.tv_set);
        // Only tv_set carries the tag, so findViewWithTag in onResume returns this status label.
        // If the key differs it returns null, and the setText there would then fail.
        tv_set.setTag(tag);
        itemView.setOnClickListener(onClickListener);
        TextView tv_instruction = (TextView) itemView.findViewById(R.id.tv_instruction);
        tv_instruction.setText(instruction);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, so
        // the link would not respond.
        tv_instruction.setMovementMethod(LinkMovementMethod.getInstance());
        return itemView;
    }

    /**
     * Inflates the precise-push row. Only status "1" turns the switch on; any other value,
     * including null, leaves it off.
     */
    private View createPushSwitchItem(String status, View.OnClickListener onClickListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{status, onClickListener}, this, quickRedirect, false, 20264, new Class[]{String.class, View.OnClickListener.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View itemView = View.inflate(this, R.layout.layout_precise_push, null);
        SwitchCompat itemCheckBox = (SwitchCompat) itemView.findViewById(R.id.push_switch);
        itemCheckBox.setChecked(TextUtils.equals("1", status));
        // An OnClickListener rather than an OnCheckedChangeListener, so the setChecked call above
        // does not fire it and only user taps are recorded.
        itemCheckBox.setOnClickListener(onClickListener);
        return itemView;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Re-reads each permission on every resume, for example after leaving the settings screen
        // a row tap opened, so the labels match the current grant state. Each tag must match one
        // given in onCreate.
        TextView tv_location = (TextView) contentLayout.findViewWithTag("location");
        tv_location.setText(PermissionChecker2.hasLocationPermission(this) ? "已开启" : "去设置");
        TextView tv_camera = (TextView) contentLayout.findViewWithTag("camera");
        tv_camera.setText(PermissionChecker2.hasCameraPermission(this) ? "已开启" : "去设置");
        TextView tv_recordaudio = (TextView) contentLayout.findViewWithTag("Recordaudio");
        tv_recordaudio.setText(PermissionChecker2.hasRecordAudioPermission(this) ? "已开启" : "去设置");
        TextView tv_photoalbum = (TextView) contentLayout.findViewWithTag("photoalbum");
        tv_photoalbum.setText(PermissionChecker2.hasAlbumPermission(this) ? "已开启" : "去设置");
        TextView tv_deviceStatus = (TextView) contentLayout.findViewWithTag("deviceStatus");
        tv_deviceStatus.setText(PermissionChecker2.hasDeviceStatusPermission(this) ? "已开启" : "去设置");
    }

    @Override
    public String getStatisticsTitle() {
        return "privacy Activity";
    }

    /**
     * 超链接对象
     */
    abstract class PrivacyLinkSpan extends ClickableSpan {
        public static ChangeQuickRedirect quickRedirect;
        abstract void onClick();
        @Override
        public void onClick(@NonNull View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, quickRedirect, false, 20278, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            onClick();
        }
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, quickRedirect, false, 20279, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                return;
            }
            // Sets only the colour and does not call super, so ClickableSpan's default link colour
            // and underline are not applied.
            ds.setColor(getResources().getColor(R.color.pub_color_twenty));
        }
    }
}
