/*
 * Posts status-bar notifications for chat and push messages and plays sound or vibration cues,
 * with helpers for a quiet-hours window and a new-message switch. Chat message lists go through
 * notifyicationMessage or notifyicationGroupMessage: while the static mIsInner flag is set they
 * may only beep or buzz through voiceOrVibrateNotice, otherwise they post one notification per
 * channel id. Push messages go through noticePushMsg, which posts at once or, when the message
 * carries an image, hands the prepared builder to PushNotifyAsyncTask so the picture is downloaded
 * off the main thread first. Sound and vibration are applied by setNotificationVoiceOrVibrate on
 * the Notification below API 26, and by setNotificationVoiceOrVibrateWhileSDK26 on a
 * NotificationChannel from API 26, which must run before createNotificationChannel. Most methods
 * first ask PatchProxy whether a replacement handles the call and, if it does, return its result
 * without running their own body.
 */
package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.bean.NoticeMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.BitmapUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 通知栏消息提醒工具
 */
public class NoticeUtil {
    /**
     * Handed to every PatchProxy.proxy call in the outer class; PushNotifyAsyncTask has its own
     * field of the same name. When the proxy reports isSupported, the method returns the proxy's
     * result, or simply returns, and skips its own logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Log tag shared by every log call in this class and in PushNotifyAsyncTask.
     */
    private static final String TAG = "NoticeUtil";
    //系统震动时长
    private static final long NOTICE_VIBRATOR_DEFAULT_TIME = 500L;
    //云信sp文件名
    public static final String SP_NAME = "pushedMsgs";

    /**
     * Sound file name as it arrives in a push message; the NAME constant below is the raw resource
     * name without the extension, because Resources.getIdentifier looks up raw resources by bare
     * name.
     */
    public static final String DEFAULT_PUSH_SOUND = "snyxpush.wav";
    /**
     * Resource name used when a push message names no sound or names DEFAULT_PUSH_SOUND; for
     * example both "" and "snyxpush.wav" become "snyxpush".
     */
    public static final String DEFAULT_PUSH_SOUND_NAME = "snyxpush";
    /**
     * Second bundled push sound; it is mapped to DEFAULT_PUSH_SOUND_1_NAME before the raw resource
     * lookup.
     */
    public static final String DEFAULT_PUSH_SOUND_1 = "snyxpush1.wav";
    /**
     * Bare resource name for the second sound, so "snyxpush1.wav" is looked up as raw "snyxpush1".
     */
    public static final String DEFAULT_PUSH_SOUND_1_NAME = "snyxpush1";

    //是否在云信内被调用标志
    private static boolean mIsInner = true;
    //是否适配通知推送显示图标
    public static boolean isAdapterNotifyIcon = false;

    //适配图标推流开关
    public static final String YX_NOTIFY_ICON_SWITCH = "yx_notify_icon_switch";
    //适配图标机型推流开关
    public static final String YX_NOTIFY_ICON_VALUE = "yx_notify_icon_value";

    /**
     * 系统震动通知
     */
    public static void vibratorNotice(Context context) {
        // Boolean-free signature, so only the context is passed to the proxy; a supported proxy
        // call replaces the whole vibration.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32676, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a context no system service can be reached, so nothing vibrates.
        if (context == null) {
            return;
        }

        // getSystemService can return null for the vibrator service, hence the guard before
        // calling vibrate.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // One-shot vibration lasting NOTICE_VIBRATOR_DEFAULT_TIME, which is 500 ms.
            vibrator.vibrate(NOTICE_VIBRATOR_DEFAULT_TIME);
        }
    }

    /**
     * 使用系统声音通知
     */
    public static void voiceNotice(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32677, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        try {
            // Uses the device's default notification sound setting instead of a bundled file.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // A new MediaPlayer is created on every call and no reference is kept, so each path
            // below must release it itself: when playback completes, or immediately when the
            // stream is muted.
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, notification);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // A notification stream volume of 0 means the sound would be inaudible, so the player
            // is released without preparing or starting it.
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                // Releasing inside onCompletion frees the native player once the single playback
                // finishes, since nothing else holds the object.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                // prepare() is synchronous and loads the ringtone on the calling thread before
                // start() plays it.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } else {
                mediaPlayer.release();
            }
        } catch (Exception e) {
            // A missing ringtone, a null AudioManager or a data-source failure all end here and
            // are only logged, so the caller never sees an exception.
            SuningLog.e(TAG, "_fun#voiceNotice: " + e);
        }
    }

    /**
     * 获取DeviceInfoService
     */
    private static DeviceInfoService getDeviceInfoService() {
        // Returns the proxy's DeviceInfoService when it handles the call.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32678, new Class[0], DeviceInfoService.class);
        if (result.isSupported) {
            return (DeviceInfoService) result.result;
        }
        // When no YXBaseChatService instance exists this returns null after a warning, so any
        // caller must handle a null service.
        YXBaseChatService baseService = YXBaseChatService.getInstance();
        if (baseService == null) {
            SuningLog.w(TAG, "_fun#getDeviceInfoService:not found YXBaseChatService");
            return null;
        }
        return baseService.getDeviceInfoService();
    }


    /**
     * 使用声音或震动通知
     */
    public static void voiceOrVibrateNotice(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32679, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // Both cues start off, so when the server message switch is off neither sound nor
        // vibration happens.
        boolean voiceNotice = false;
        boolean vibrateNotice = false;

        // The user's voice and vibrate preferences count only while the server message switch is
        // on.
        if (YunxinPreferenceUtil.getServerMsgSwitch(context)) {
            voiceNotice = YunxinPreferenceUtil.getVoiceSwitch(context);
            vibrateNotice = YunxinPreferenceUtil.getVibrateSwitch(context);
        }
        SuningLog.i(TAG, "_fun#voiceOrVibrateNotice:voiceNotice = " + voiceNotice + ",vibrateNotice=" + vibrateNotice);
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Voice on: the sound is attempted whatever the ringer mode (voiceNotice itself skips
        // playback at zero volume), and vibration is added only when the ringer is in vibrate or
        // normal mode and the vibrate preference is on. Example: voice on, vibrate on, ringer
        // silent gives a sound attempt and no vibration.
        if (voiceNotice) {
            voiceNotice(context);
            if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                if (vibrateNotice) {
                    vibratorNotice(context);
                }
            }

            if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                if (vibrateNotice) {
                    vibratorNotice(context);
                }
            }
        } else {
            // Voice off: vibration alone, again only in vibrate or normal ringer mode with the
            // vibrate preference on; silent mode gives nothing.
            if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                if (vibrateNotice) {
                    vibratorNotice(context);
                }
            }

            if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                if (vibrateNotice) {
                    vibratorNotice(context);
                }
            }
        }
    }

    /**
     * 设置声音和震动通知（对于api < 26）
     */
    public static void setNotificationVoiceOrVibrate(Context context, Notification notification,
                                                     boolean isPushMsg, boolean isLastingMsg,
                                                     String sound) {
        // Boolean arguments are boxed as Byte values 1 or 0 before being handed to the proxy.
        if (PatchProxy.proxy(new Object[]{context, notification, new Byte(isPushMsg ? (byte) 1 : (byte) 0),
                        new Byte(isLastingMsg ? (byte) 1 : (byte) 0), sound},
                null, changeQuickRedirect, true, 32680,
                new Class[]{Context.class, Notification.class, boolean.class, boolean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Both the context and the notification are needed; with either missing, the notification
        // is left unchanged.
        if (context == null || notification == null) {
            SuningLog.w(TAG, "_fun#setNotifycationVoiceOrVibrate:params is empty!");
            return;
        }

        // For messages that are not lasting, the preferences are never read and both cues stay
        // requested, subject only to the ringer mode; noticePushMsg takes this path on API below
        // 26 because it passes false.
        boolean voiceNotice = true;//声音通知默认为true
        boolean vibrateNotice = true;//震动通知默认为true

        // Lasting messages follow the user's voice and vibrate preferences, and get neither cue
        // when the server message switch is off.
        if (isLastingMsg) {
            if (YunxinPreferenceUtil.getServerMsgSwitch(context)) {
                voiceNotice = YunxinPreferenceUtil.getVoiceSwitch(context);
                vibrateNotice = YunxinPreferenceUtil.getVibrateSwitch(context);
            } else {
                voiceNotice = false;
                vibrateNotice = false;
            }
        }

        // A missing AudioManager leaves the notification exactly as the builder made it.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            SuningLog.w(TAG, "_fun#setNotifycationVoiceOrVibrate:audio is null");
            return;
        }

        // Each branch below assigns notification.defaults rather than adding flags, so the last
        // assignment decides which system defaults apply.
        if (voiceNotice) {
            try {
                // Vibrate ringer mode: only the vibrate default is set and no sound is attached.
                if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    if (vibrateNotice) {
                        notification.defaults = Notification.DEFAULT_VIBRATE;
                    }

                }

                // Normal ringer mode: the sound, and vibration when enabled, are chosen here.
                if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    if (vibrateNotice) {
                        // Push messages normalise the sound name: empty or null becomes
                        // "snyxpush", "snyxpush.wav" becomes "snyxpush", "snyxpush1.wav" becomes
                        // "snyxpush1", and any other name is looked up unchanged.
                        if (isPushMsg) {
                            if (TextUtils.isEmpty(sound)) {
                                sound = DEFAULT_PUSH_SOUND_NAME;
                            } else if (DEFAULT_PUSH_SOUND.equals(sound)) {
                                sound = DEFAULT_PUSH_SOUND_NAME;
                            } else if (DEFAULT_PUSH_SOUND_1.equals(sound)) {
                                sound = DEFAULT_PUSH_SOUND_1_NAME;
                            }

                            // getRawResourcesId returns 0 when the resource is not found or the
                            // lookup fails, so only a positive id counts as a bundled sound.
                            int raw = getRawResourcesId(context, sound);
                            SuningLog.i(TAG, "raw resource id = " + raw);

                            if (raw > 0) {
                                notification.sound = Uri.parse("android.resource://" + YunXinConfig.getInstance().getConfigAppPackage() + "/" + raw);
                                notification.defaults = Notification.DEFAULT_VIBRATE;
                            } else {
                                // No bundled sound was found, so the system default sound,
                                // vibration and lights are all used.
                                notification.defaults = Notification.DEFAULT_ALL;
                            }
                        } else {
                            // Chat messages always use the system defaults for sound, vibration
                            // and lights in normal ringer mode when vibration is on.
                            notification.defaults = Notification.DEFAULT_ALL;
                        }
                    } else {
                        // Vibrate preference off: the notification gets sound only, either the
                        // bundled file or the system default.
                        if (isPushMsg) {
                            if (TextUtils.isEmpty(sound)) {
                                sound = DEFAULT_PUSH_SOUND_NAME;
                            } else if (DEFAULT_PUSH_SOUND.equals(sound)) {
                                sound = DEFAULT_PUSH_SOUND_NAME;
                            } else if (DEFAULT_PUSH_SOUND_1.equals(sound)) {
                                sound = DEFAULT_PUSH_SOUND_1_NAME;
                            }

                            int raw = getRawResourcesId(context, sound);
                            SuningLog.i(TAG, "raw resource id = " + raw);

                            // The custom sound is attached while defaults keep whatever value the
                            // builder gave them.
                            if (raw > 0) {
                                notification.sound = Uri.parse("android.resource://" + YunXinConfig.getInstance().getConfigAppPackage() + "/" + raw);
                            } else {
                                // No matching raw resource, so only the system default sound is
                                // requested.
                                notification.defaults = Notification.DEFAULT_SOUND;
                            }
                        } else {
                            notification.defaults = Notification.DEFAULT_SOUND;
                        }
                    }
                }
            } catch (Exception e) {
                // The exception is logged and the notification keeps whatever fields were assigned
                // before the failure.
                SuningLog.w(TAG, "_fun#setNotifycationVoiceOrVibrate:occurred exception");
            }
        } else {
            // Voice off: vibration alone in normal or vibrate ringer mode; silent mode leaves the
            // notification unchanged.
            if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL ||
                    am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                if (vibrateNotice) {
                    notification.defaults = Notification.DEFAULT_VIBRATE;
                }
            }
        }
    }

    /**
     * 设置声音和震动通知（对于api >= 26）
     */
    public static void setNotificationVoiceOrVibrateWhileSDK26(Context context, NotificationChannel channel,
                                                               boolean isPushMsg, boolean isLastingMsg,
                                                               String sound) {
        // Same boxing of the boolean flags as the pre-26 variant, with a NotificationChannel
        // instead of a Notification.
        if (PatchProxy.proxy(new Object[]{context, channel, new Byte(isPushMsg ? (byte) 1 : (byte) 0),
                        new Byte(isLastingMsg ? (byte) 1 : (byte) 0), sound},
                null, changeQuickRedirect, true, 32681,
                new Class[]{Context.class, NotificationChannel.class, boolean.class, boolean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Without a context or a channel, nothing is configured.
        if (context == null || channel == null) {
            SuningLog.w(TAG, "_fun#setNotifycationVoiceOrVibrate:params is empty!");
            return;
        }

        // Same default rule as the pre-26 variant: cues stay on unless isLastingMsg makes the
        // preferences apply.
        boolean voiceNotice = true;//声音通知默认为true
        boolean vibrateNotice = true;//震动通知默认为true

        if (isLastingMsg) {
            if (YunxinPreferenceUtil.getServerMsgSwitch(context)) {
                voiceNotice = YunxinPreferenceUtil.getVoiceSwitch(context);
                vibrateNotice = YunxinPreferenceUtil.getVibrateSwitch(context);
            } else {
                voiceNotice = false;
                vibrateNotice = false;
            }
        }

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            SuningLog.w(TAG, "_fun#setNotifycationVoiceOrVibrate:audio is null");
            return;
        }

        // From API 26 sound and vibration belong to the channel, so every change here must happen
        // before the caller passes the channel to createNotificationChannel.
        if (voiceNotice) {
            try {
                if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    if (vibrateNotice) {
                        // Pattern values alternate off and on in milliseconds: wait 100, vibrate
                        // 100, pause 200.
                        channel.enableVibration(true);
                        channel.setVibrationPattern(new long[]{100, 100, 200});
                    }

                }

                // Normal ringer mode: mirrors the pre-26 branch, but by setting channel sound and
                // vibration instead of Notification defaults.
                if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    if (vibrateNotice) {
                        if (isPushMsg) {
                            // Same sound-name normalisation as the pre-26 variant, e.g.
                            // "snyxpush1.wav" becomes "snyxpush1".
                            if (TextUtils.isEmpty(sound)) {
                                sound = DEFAULT_PUSH_SOUND_NAME;
                            } else if (DEFAULT_PUSH_SOUND.equals(sound)) {
                                sound = DEFAULT_PUSH_SOUND_NAME;
                            } else if (DEFAULT_PUSH_SOUND_1.equals(sound)) {
                                sound = DEFAULT_PUSH_SOUND_1_NAME;
                            }

                            int raw = getRawResourcesId(context, sound);
                            SuningLog.i(TAG, "raw resource id = " + raw);

                            if (raw > 0) {
                                // A bundled sound replaces the channel's default sound; null
                                // AudioAttributes are passed along with it.
                                channel.setSound(Uri.parse("android.resource://" + YunXinConfig.getInstance().getConfigAppPackage() + "/" +
                                        raw), null);
                                channel.enableVibration(true);
                                channel.setVibrationPattern(new long[]{100, 100, 200});
                            } else {
                                // No bundled sound found: the channel keeps the default
                                // notification sound it was created with and vibration is enabled.
                                channel.enableVibration(true);
                                channel.getAudioAttributes();
                                channel.setVibrationPattern(new long[]{100, 100, 200});
                            }
                        } else {
                            // Chat messages keep the channel's default sound and get the same
                            // vibration pattern.
                            channel.enableVibration(true);
                            channel.setVibrationPattern(new long[]{100, 100, 200});
                            channel.getAudioAttributes();
                        }
                    } else {
                        // Vibrate preference off: only the sound is adjusted, though vibration is
                        // still enabled when a bundled sound resource is found.
                        if (isPushMsg) {
                            if (TextUtils.isEmpty(sound)) {
                                sound = DEFAULT_PUSH_SOUND_NAME;
                            } else if (DEFAULT_PUSH_SOUND.equals(sound)) {
                                sound = DEFAULT_PUSH_SOUND_NAME;
                            } else if (DEFAULT_PUSH_SOUND_1.equals(sound)) {
                                sound = DEFAULT_PUSH_SOUND_1_NAME;
                            }

                            int raw = getRawResourcesId(context, sound);
                            SuningLog.i(TAG, "raw resource id = " + raw);

                            if (raw > 0) {
                                channel.setSound(Uri.parse("android.resource://" + YunXinConfig.getInstance().getConfigAppPackage() + "/" +
                                        raw), null);
                                channel.enableVibration(true);
                            } else {
                                channel.getAudioAttributes();
                            }
                        } else {
                            channel.getAudioAttributes();
                        }
                    }
                }
            } catch (Exception e) {
                SuningLog.w(TAG, "_fun#setNotifycationVoiceOrVibrate:occurred exception");
            }
        } else {
            if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL ||
                    am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                if (vibrateNotice) {
                    channel.getAudioAttributes();
                }
            }
        }
    }

    /**
     * 根据声音名称获取资源文件ID
     *
     * @param context   上下文
     * @param queryName 文件的名称
     */
    private static int getRawResourcesId(Context context, String queryName) {
        // Unboxes the proxy's Integer result when it handles the call.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, queryName}, null, changeQuickRedirect, true, 32682, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (context != null && !TextUtils.isEmpty(queryName)) {
            // The application context is used for the lookup, and a null context or null Resources
            // also yields 0.
            Context newContext = context.getApplicationContext();
            if (newContext == null) {
                return 0;
            } else if (newContext.getResources() == null) {
                return 0;
            } else {
                try {
                    // Looks up a raw resource by bare name in the configured app package, not
                    // necessarily the context's own; getIdentifier returns 0 when no such resource
                    // exists.
                    return newContext.getResources().getIdentifier(queryName, "raw", YunXinConfig.getInstance().getConfigAppPackage());
                } catch (Exception e) {
                    SuningLog.e(TAG, "_fun#getRawResourcesId: occurred exception");
                    return 0;
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * 通知到通知栏
     */
    public static void notifyicationMessage(Context context, List<NoticeMsgEntity> noticeItems, String channelId) {
        // The proxy can replace the whole posting of a chat message list.
        if (PatchProxy.proxy(new Object[]{context, noticeItems, channelId},
                null, changeQuickRedirect, true, 32683,
                new Class[]{Context.class, List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null context or a null or empty list returns at once, without any statistics log.
        if (context == null || noticeItems == null || noticeItems.isEmpty()) {
            return;
        }

        try {

            boolean isNotify;

            // Inside the host (mIsInner true), any channel not recognised by
            // PushUtils.isPushChannel gets only a sound or vibration cue and no status-bar entry.
            if (isInnerApp(context) && !PushUtils.isPushChannel(channelId)) {
                voiceOrVibrateNotice(context);
                return;
            } else {
                // Outside the host, or for a push channel, the configured "notify on message"
                // switch decides whether anything is posted.
                isNotify = YunXinSwitch.getConfigNotifyWhenMessageSwitch(context);
                SuningLog.i(TAG, "_fun#notifyicationMessage:outter app isNotify = " + isNotify);
            }

            if (!isNotify) {
                return;
            }

            // The large icon is loaded once and shared by every notification in the batch; it is
            // null when the configured icon id is 0 or negative.
            Bitmap logo = getNoticeLargeIcon(context, YunXinConfig.getInstance().getNotifyLargeIcon());
            //获取系统消息通知管理器
            NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Each failure is reported through LogStatisticsUtils with the same log code before
            // returning.
            if (notifyManager == null) {
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信通知栏", "",
                        LogStatisticsUtils.getLogCode("appyxnotification",
                                "2100019"), "通知栏消息管理器生成异常");
                return;
            }
            int size = noticeItems.size();
            if (0 == size) {
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信通知栏", "",
                        LogStatisticsUtils.getLogCode("appyxnotification",
                                "2100019"), "通知栏消息数为零");
                return;
            }
            // One notification is posted per entry, with the channel id's hashCode as its id, so a
            // channel that appears again replaces its earlier notification instead of stacking.
            for (int i = 0; i < size; i++) {
                NoticeMsgEntity noticeEntity = noticeItems.get(i);
                // Entries without a channel id are logged and skipped, and the loop goes on with
                // the rest.
                if (noticeEntity == null || TextUtils.isEmpty(noticeEntity.getChannelId())) {
                    LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信通知栏", "",
                            LogStatisticsUtils.getLogCode("appyxnotification",
                                    "2100019"), "通知栏消息没有通道Id");
                    continue;
                }

                // These extras are read by the configured initial activity; messageType "0" marks
                // a chat message here, while the group variant sends "3".
                Intent intent = new Intent();
                intent.putExtra("isMsgFromYunxin", true);
                intent.putExtra("isGeneralPushMessage", false);
                intent.putExtra("messageType", String.valueOf(0));
                intent.putExtra("type", "1");
                intent.setClassName(YunXinConfig.getInstance().getConfigAppPackage(), YunXinConfig.getInstance().getConfigAppInitialActivity());
                intent.putExtra("pushChannelId", noticeEntity.getChannelId());
                intent.putExtra("pushLastMsgId", noticeEntity.getLastMsgId());
                // CLEAR_TOP brings an existing instance of the target activity to the top instead
                // of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The request code comes from the channel id, so each channel gets its own
                // PendingIntent, and FLAG_UPDATE_CURRENT refreshes extras such as pushLastMsgId on
                // an existing one.
                PendingIntent contentIntent = PendingIntent.getActivity(context, noticeEntity.getChannelId().hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // Content text example: msgCount 3, channelName "Shop" and lastMsgContent "hi"
                // give "[3条]Shop: hi"; the title is always the configured app name.
                Notification.Builder builder = new Notification.Builder(context)
                        .setContentTitle(YunXinConfig.getInstance().getConfigAppName())
                        .setContentText("[" + noticeEntity.getMsgCount() + "条]" + noticeEntity.getChannelName() + ": " + noticeEntity.getLastMsgContent())
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setTicker(noticeEntity.getChannelName() + ": " + noticeEntity.getLastMsgContent())
                        .setLargeIcon(logo)
                        .setWhen(System.currentTimeMillis());

                {
                    builder.setSmallIcon(YunXinConfig.getInstance().getNotifySmallIcon());

                }

                Notification notification = builder.build();
                // Below API 26 only the last entry gets sound or vibration, so a batch of several
                // notifications produces a single alert.
                if (Build.VERSION.SDK_INT < 26) {
                    if (i == size - 1) {
                        SuningLog.i(TAG, "_fun#notifyicationMessage:outter app, not slient time and is last notice");
                        setNotificationVoiceOrVibrate(context, notification, false, true, null);
                    }
                }
                // The earlier notification for this channel is removed before the new one is
                // posted under the same id.
                notifyManager.cancel(noticeEntity.getChannelId().hashCode()); //先删除通知

                // Every notification shares one fixed channel id. The system applies sound and
                // vibration settings only when the channel is first created; later calls with the
                // same id do not change them.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel("com.mivaro.mobile.yunxin",
                            "消息通知", NotificationManager.IMPORTANCE_DEFAULT);
                    // Only the last entry's channel object is given sound and vibration settings,
                    // matching the pre-26 rule of one alert per batch.
                    if (i == size - 1) {
                        setNotificationVoiceOrVibrateWhileSDK26(context, channel, false, true, null);
                    }
                    notifyManager.createNotificationChannel(channel);

                    // The channel id has to be on the builder before build(), so the notification
                    // is rebuilt and the pre-26 object is discarded.
                    builder.setChannelId("com.mivaro.mobile.yunxin");
                    notification = builder.build();
                }

                notifyManager.notify(noticeEntity.getChannelId().hashCode(), notification);
            }
        } catch (Exception e) {
            // Any exception stops the rest of the batch; it is logged and reported to statistics
            // together with its message.
            SuningLog.e(TAG, "_fun#notifyicationMessage:" + e);
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信通知栏", "",
                    LogStatisticsUtils.getLogCode("appyxnotification",
                            "2100019"), "通知栏消息生成异常" + e.getMessage());
        }
    }

    /**
     * 通知到通知栏，加强版，可适用于群消息
     */
    public static void notifyicationGroupMessage(Context context, List<NoticeMsgEntity> noticeItems, String channelId) {
        // Differs from notifyicationMessage in four ways: inside the host it always returns after
        // a cue whatever the channel id, messageType is "3", the title comes from the entry, and
        // an @-mention marker can be added to the text.
        if (PatchProxy.proxy(new Object[]{context, noticeItems, channelId},
                null, changeQuickRedirect, true, 32684,
                new Class[]{Context.class, List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (context == null || noticeItems == null || noticeItems.isEmpty()) {
            return;
        }

        try {

            boolean isNotify;

            // Unlike the single-chat method, there is no push-channel exemption: inside the host,
            // nothing is ever posted.
            if (isInnerApp(context)) {
                voiceOrVibrateNotice(context);
                return;
            } else {
                isNotify = YunXinSwitch.getConfigNotifyWhenMessageSwitch(context);
                SuningLog.i(TAG, "_fun#notifyicationMessage:outter app isNotify = " + isNotify);
            }

            if (!isNotify) {
                return;
            }

            Bitmap logo = getNoticeLargeIcon(context, YunXinConfig.getInstance().getNotifyLargeIcon());
            //获取系统消息通知管理器
            NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notifyManager == null) {
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信通知栏", "",
                        LogStatisticsUtils.getLogCode("appyxnotification",
                                "2100019"), "通知栏消息管理器生成异常");
                return;
            }
            int size = noticeItems.size();
            if (0 == size) {
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信通知栏", "",
                        LogStatisticsUtils.getLogCode("appyxnotification",
                                "2100019"), "通知栏消息数为零");
                return;
            }
            for (int i = 0; i < size; i++) {
                NoticeMsgEntity noticeEntity = noticeItems.get(i);
                if (noticeEntity == null || TextUtils.isEmpty(noticeEntity.getChannelId())) {
                    LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信通知栏", "",
                            LogStatisticsUtils.getLogCode("appyxnotification",
                                    "2100019"), "通知栏消息没有通道Id");
                    continue;
                }

                Intent intent = new Intent();
                intent.putExtra("isMsgFromYunxin", true);
                intent.putExtra("isGeneralPushMessage", false);
                // messageType "3" tells the launched activity that the entry comes from this group
                // path.
                intent.putExtra("messageType", String.valueOf(3));
                intent.putExtra("type", "1");
                intent.setClassName(YunXinConfig.getInstance().getConfigAppPackage(), YunXinConfig.getInstance().getConfigAppInitialActivity());
                intent.putExtra("pushChannelId", noticeEntity.getChannelId());
                intent.putExtra("pushLastMsgId", noticeEntity.getLastMsgId());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent contentIntent = PendingIntent.getActivity(context, noticeEntity.getChannelId().hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                String contentText;
                // Example: getGroupHasAt "1", msgCount 2, channelName "Team", content "ok" give
                // "[2条][有人@我]Team: ok"; any other value leaves the marker out.
                if ("1".equals(noticeEntity.getGroupHasAt())) {
                    contentText = "[" + noticeEntity.getMsgCount() + "条]" + "[有人@我]" + noticeEntity.getChannelName() + ": " + noticeEntity.getLastMsgContent();
                } else {
                    contentText = "[" + noticeEntity.getMsgCount() + "条]" + noticeEntity.getChannelName() + ": " + noticeEntity.getLastMsgContent();
                }

                // The title is the entry's own title rather than the app name used by the
                // single-chat method.
                Notification.Builder builder = new Notification.Builder(context)
                        .setContentTitle(noticeEntity.getTitle())
                        .setContentText(contentText)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setTicker(noticeEntity.getChannelName() + ": " + noticeEntity.getLastMsgContent())
                        .setLargeIcon(logo)
                        .setWhen(System.currentTimeMillis());

                {
                    builder.setSmallIcon(YunXinConfig.getInstance().getNotifySmallIcon());

                }

                Notification notification = builder.build();
                // Same rule as the single-chat method: only the last entry makes a sound or
                // vibrates.
                if (Build.VERSION.SDK_INT < 26) {
                    if (i == size - 1) {
                        SuningLog.i(TAG, "_fun#notifyicationMessage:outter app, not slient time and is last notice");
                        setNotificationVoiceOrVibrate(context, notification, false, true, null);
                    }
                }
                // The previous notification for this channel id is removed before reposting.
                notifyManager.cancel(noticeEntity.getChannelId().hashCode()); //先删除通知

                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel("com.mivaro.mobile.yunxin",
                            "消息通知", NotificationManager.IMPORTANCE_DEFAULT);
                    if (i == size - 1) {
                        setNotificationVoiceOrVibrateWhileSDK26(context, channel, false, true, null);
                    }
                    notifyManager.createNotificationChannel(channel);

                    builder.setChannelId("com.mivaro.mobile.yunxin");
                    notification = builder.build();
                }

                // The notification id again comes from the channel id, so the same channel
                // replaces its own entry.
                notifyManager.notify(noticeEntity.getChannelId().hashCode(), notification);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#notifyicationMessage:" + e);
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信通知栏", "",
                    LogStatisticsUtils.getLogCode("appyxnotification",
                            "2100019"), "通知栏消息生成异常" + e.getMessage());
        }
    }

    /**
     * 获取消息通知栏的logo
     * <p/>
     * 将资源转为Bitmap
     */
    public static Bitmap getNoticeLargeIcon(Context context, int resId) {
        // Boxes the resource id as an Integer for the proxy.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 32685, new Class[]{Context.class, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        } else if (resId <= 0) {
            return null;
        } else {
            try {
                // The drawable is turned into a Bitmap by BitmapUtils; a missing resource or a
                // conversion error returns null instead of throwing.
                return BitmapUtils.convertDrawableToBitmap(context.getResources().getDrawable(resId));
            } catch (Exception e) {
                SuningLog.e(TAG, "_fun#getNoticeLargeIcon:" + e);
                return null;
            }
        }
    }

    /**
     * 取消通过Tag标记的通知
     */
    public static void cancelNotice(Context context, String tag) {
        // The proxy can take over cancellation.
        if (PatchProxy.proxy(new Object[]{context, tag}, null, changeQuickRedirect, true, 32686, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null context or empty tag cancels nothing.
        if (context == null || TextUtils.isEmpty(tag)) {
            return;
        }
        try {
            NotificationManager noticeService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses tag.hashCode() as the id, the same way notifications are posted with
            // channelId.hashCode(), so passing a channel id removes that chat's notification.
            noticeService.cancel(tag.hashCode());
        } catch (Throwable e) { //捕获所有异常
        }
    }

    /**
     * Returns the static flag last set by setInner (true until changed); the context argument is
     * not read.
     */
    public static boolean isInnerApp(Context context) {
        return mIsInner;
    }

    /**
     * 获取是否开启新消息提醒
     */
    public static boolean getNewMessageRemindSwitch(Context context) {
        // Reads "push_msg_select_whole" from the SP_NAME preferences file.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32687, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            // Returns false only when the preferences exist and hold false; a missing value or a
            // null context counts as on.
            return !(sharedPreferences != null && !sharedPreferences.getBoolean("push_msg_select_whole", true));
        } else {
            return true;
        }
    }

    /**
     * 保存是否开启新消息提醒
     */
    public static void setNewMessageRemindSwitch(Context context, boolean isOpen) {
        // The boolean is boxed as a Byte for the proxy.
        if (PatchProxy.proxy(new Object[]{context, new Byte(isOpen ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 32688, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (context != null) {
            // Writes the same key that getNewMessageRemindSwitch reads; apply() stores it
            // asynchronously, while reads in this process see the new value at once.
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("push_msg_select_whole", isOpen);
            editor.apply();
        }
    }

    /**
     * 免打扰判断
     */
    public static boolean isNightDisturb(Context context) {
        // Quiet hours apply only when both the main switch and the night-disturb switch are on;
        // only then is the time window checked.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32689, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (YunxinPreferenceUtil.getNightDisturbMainSwitch(context)) {
            if (YunxinPreferenceUtil.getNightDisturbSwitch(context)) {
                return isBtStartAndEnd(context);
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Tells whether the reference time falls inside the stored start and end times, both ends
     * inclusive.
     */
    private static boolean isBtStartAndEnd(Context context) {
        boolean isStartAndEnd = false;

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32690, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {

            // Start and end come from preferences as "hours:minutes" strings, converted by
            // getMinutes.
            String strStart = YunxinPreferenceUtil.getNightDisturbStartTime(context);
            String strEnd = YunxinPreferenceUtil.getNightDisturbEndTime(context);

            int iStart;
            int iEnd;

            if (TextUtils.isEmpty(strStart) && TextUtils.isEmpty(strEnd) && strStart.equals(strEnd)) {
                return false;
            }

            // Either time failing to parse gives -1, and the window is then treated as not active.
            iStart = getMinutes(strStart);
            iEnd = getMinutes(strEnd);
            if (iStart < 0 || iEnd < 0) {
                return false;
            }

            Calendar cal = Calendar.getInstance();
            // The reference time comes from DataUtils.getStepMessageTime(), read in the default
            // Calendar time zone.
            cal.setTime(new Date(DataUtils.getStepMessageTime()));
            int nHour = cal.get(Calendar.HOUR_OF_DAY);
            int nMinute = cal.get(Calendar.MINUTE);
            nHour *= 60;

            // Minutes since midnight, e.g. 23:30 gives 23 * 60 + 30 = 1410.
            int iCurrent = nHour + nMinute;

            // Start after end means the window crosses midnight. Example 22:00 to 07:00 gives 1320
            // and 420: 23:30 (1410) and 06:00 (360) are inside, 12:00 (720) is not; equal start
            // and end match just that minute.
            if (iStart > iEnd) {
                // 时间段跨越零点
                if (iCurrent >= iStart || iCurrent <= iEnd) {
                    isStartAndEnd = true;
                }
            } else {
                if (iCurrent >= iStart && iCurrent <= iEnd) {
                    isStartAndEnd = true;
                }
            }
            return isStartAndEnd;
        }
    }

    /**
     * Turns "h:m" into minutes: "8:05" gives 8 * 60 + 5 = 485. A string without a colon such as
     * "08" gives -1, and parts after the second are ignored, so "1:2:3" gives 62.
     */
    private static int getMinutes(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 32691, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (!TextUtils.isEmpty(str)) {
            String[] str1 = str.split(":");
            if (str1.length > 1) {
                return StringUtils.parseIntValue(str1[0]) * 60 + StringUtils.parseIntValue(str1[1]);
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * 推送消息提醒
     */
    public static void noticePushMsg(Context context, PushMsgEntity pushMsgEntity, int messageType, int categoryType) {
        // The two int arguments are boxed as Integer for the proxy.
        if (PatchProxy.proxy(new Object[]{context, pushMsgEntity, new Integer(messageType), new Integer(categoryType)}, null, changeQuickRedirect, true, 32692, new Class[]{Context.class, PushMsgEntity.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // A message needs a context, channel id and message id; a message whose getIsSilent() is 3
        // is dropped entirely.
        if (context == null || pushMsgEntity == null
                || TextUtils.isEmpty(pushMsgEntity.getChannelId())
                || TextUtils.isEmpty(pushMsgEntity.getMsgId())
                || 3 == pushMsgEntity.getIsSilent()) {
            SuningLog.w(TAG, "_fun#noticePushMsg:invalid push msg");
            return;
        }

        try {
            // Only the configured notify switch is checked; push messages do not consult mIsInner.
            boolean isNotify = YunXinSwitch.getConfigNotifyWhenMessageSwitch(context);
            SuningLog.i(TAG, "_fun#noticePushMsg:outter app isNotify = " + isNotify);
            if (!isNotify) {
                return;
            }

            Bitmap logo = getNoticeLargeIcon(context, YunXinConfig.getInstance().getNotifyLargeIcon());

            NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The same launch extras as chat notifications, plus the caller's messageType and
            // categoryType as strings and the link from PushUtils.getHrefFromPushMsg.
            Intent intent = new Intent();
            intent.putExtra("isMsgFromYunxin", true);
            intent.putExtra("isGeneralPushMessage", false);
            intent.putExtra("type", "1");
            intent.setClassName(YunXinConfig.getInstance().getConfigAppPackage(), YunXinConfig.getInstance().getConfigAppInitialActivity());
            intent.putExtra("messageType", String.valueOf(messageType));
            intent.putExtra("categoryType", String.valueOf(categoryType));
            SuningLog.i(TAG, "messageType = " + messageType + ",categoryType=" + categoryType);
            intent.putExtra("pushChannelId", pushMsgEntity.getChannelId());
            intent.putExtra("pushLastMsgId", pushMsgEntity.getMsgId());
            intent.putExtra("href", PushUtils.getHrefFromPushMsg(pushMsgEntity));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // User data is attached when PushUtils reports the message as not displayed, or when
            // its push contact type is 1.
            if (PushUtils.isNoDisplay(pushMsgEntity.getIsDisplay()) || 1 == pushMsgEntity.getPushContactType()) {
                String userData = PushUtils.getNoDisplayPushMsgUserData(pushMsgEntity);
                intent.putExtra("userData", userData);
            }
            // The visible text is pushContent, or the message title when pushContent is empty; the
            // same text is used for the ticker.
            String msgContent = "";
            if (TextUtils.isEmpty(pushMsgEntity.getPushContent())) {
                msgContent = pushMsgEntity.getMsgTitle();
            } else {
                msgContent = pushMsgEntity.getPushContent();
            }
            // The request code comes from the message id, so every push message gets its own
            // PendingIntent, unlike chat notifications, which key on channel.
            PendingIntent contentIntent = PendingIntent.getActivity(context, pushMsgEntity.getMsgId().hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(YunXinConfig.getInstance().getConfigAppName())
                    .setContentText(msgContent)
                    .setTicker(msgContent)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setLargeIcon(logo)
                    .setWhen(System.currentTimeMillis());
            {
                builder.setSmallIcon(YunXinConfig.getInstance().getNotifySmallIcon());

            }

            // Without an image the notification is posted right away; with one,
            // PushNotifyAsyncTask downloads it first and posts the notification itself.
            if (TextUtils.isEmpty(pushMsgEntity.getPushImage())) {
                Notification notification = builder.build();

                boolean isPushMsg = false;

                // isPushMsg is true only for the two bundled file names; any other name, e.g.
                // "other.wav", gives false, and the setters then ignore the sound name and fall
                // back to system defaults.
                if (!TextUtils.isEmpty(pushMsgEntity.getMsgSound()) && (pushMsgEntity.getMsgSound().equals(DEFAULT_PUSH_SOUND)
                        || pushMsgEntity.getMsgSound().equals(DEFAULT_PUSH_SOUND_1))
                ) {
                    isPushMsg = true;
                }

                // On API 26 and above isLastingMsg is true, so the user's preferences apply; below
                // 26 false is passed, so both cues stay requested.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel("com.mivaro.mobile.yunxin",
                            "消息通知", NotificationManager.IMPORTANCE_DEFAULT);
                    setNotificationVoiceOrVibrateWhileSDK26(context, channel,
                            isPushMsg, true, pushMsgEntity.getMsgSound());
                    notifyManager.createNotificationChannel(channel);

                    builder.setChannelId("com.mivaro.mobile.yunxin");
                    notification = builder.build();
                } else {
                    setNotificationVoiceOrVibrate(context, notification, isPushMsg, false, pushMsgEntity.getMsgSound());
                }

                // Keyed by the message id's hashCode, so the same message id reposts over its
                // earlier notification.
                notifyManager.notify(pushMsgEntity.getMsgId().hashCode(), notification);
            } else {
                // The argument 1 is only forwarded to PatchProxy inside doInBackground and is
                // otherwise unused.
                new PushNotifyAsyncTask(context, builder, pushMsgEntity).execute(1);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#noticePushMsg:" + e);
        }
    }

    /**
     * Returns true only on Lollipop or later, when the YX_NOTIFY_ICON_SWITCH preference is "1" and
     * the device brand matches the YX_NOTIFY_ICON_VALUE list.
     */
    public static boolean isShowTrSmallIcon(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32693, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return false;
                } else {
                    SuningSP prefs = SuningSP.getInstance();
                    // The switch defaults to "0", so a missing preference means false.
                    String showSwitch = prefs.getPreferencesVal(YX_NOTIFY_ICON_SWITCH, "0");
                    SuningLog.i(TAG, "isShowTrSmallIcon showSwitch = " + showSwitch);
                    if (!"1".equals(showSwitch)) {
                        return false;
                    } else {
                        String showList = prefs.getPreferencesVal(YX_NOTIFY_ICON_VALUE, "");
                        SuningLog.i(TAG, "isShowTrSmallIcon showList = " + showList);
                        if (!TextUtils.isEmpty(showList)) {
                            // A list of just "*" (surrounding spaces ignored) matches every brand.
                            if ("*".equals(showList.trim())) {
                                return true;
                            }

                            // Matching is case-insensitive prefix matching on Build.BRAND: list
                            // "abc,def" matches brand "abcphone" but not "xabc".
                            showList = showList.toLowerCase();
                            String curBrand = android.os.Build.BRAND;
                            if (curBrand == null) {
                                return false;
                            } else {
                                curBrand = curBrand.toLowerCase();
                                if (showList.contains(",")) {
                                    // Entries are compared as written after lowercasing, so a
                                    // space after a comma becomes part of the next prefix.
                                    String[] brands = showList.split(",");
                                    if (brands == null || brands.length <= 0) {
                                        return false;
                                    } else {
                                        for (String brand : brands) {
                                            if (curBrand.startsWith(brand)) {
                                                return true;
                                            }
                                        }
                                        return false;
                                    }
                                } else {
                                    // A single entry without a comma is matched as one prefix.
                                    return curBrand.startsWith(showList);
                                }
                            }
                        } else {
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from the preference store gives false.
                SuningLog.e(TAG, "isShowTrSmallIcon occurred exception ");
                return false;
            }
        }
    }

    /**
     * 获取推送显示大图
     */
    public static Bitmap getNotificationImage(String url) {
        // A supported proxy call supplies the bitmap itself.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 32694,
                new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }

        // An empty URL returns null at once and never opens a connection.
        if (TextUtils.isEmpty(url)) {
            SuningLog.w(TAG, "getNotificationImage: empty image url");
            return null;
        }

        Bitmap bitmap = null;

        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            // Plain GET with a 3000 ms connect timeout; it blocks, so it must run off the main
            // thread, as PushNotifyAsyncTask does.
            URL myUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(3000);
            conn.setUseCaches(true);
            conn.connect();
            int responseCode = conn.getResponseCode();
            // Any status other than 200 returns null without reading the body.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return bitmap;
            }
            in = conn.getInputStream();
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // The whole body is buffered in memory in 1024-byte reads before decoding.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            byte[] data = out.toByteArray();
            // decodeByteArray returns null when the bytes are not a decodable image, so callers
            // must handle null.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            // Malformed URLs and network errors are logged and leave the result null.
            SuningLog.e(TAG, "getNotificationImage: Exception = " + e);
        } finally {
            // Both streams are closed in finally whether or not decoding succeeded; close errors
            // are only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Sets the shared flag that isInnerApp returns, which decides whether chat messages are posted
     * or only signalled by sound or vibration.
     */
    public static void setInner(boolean isInner) {
        mIsInner = isInner;
    }

    /**
     * 获取推送大图默认资源ID
     *
     * @return int 资源ID
     */
    public static int getLargeNotifDrawableId() {
        // Drawable id of the bundled large notification image.
        return R.drawable.icon_info;
    }

    /**
     * Drawable id of the bundled "tr" small notification icon.
     */
    public static int getSmallNotifDrawableTrId() {
        return R.drawable.icon_notification_tr;
    }

    /**
     * Drawable id of the bundled default small notification icon.
     */
    public static int getSmallNotifDrawableId() {
        return R.drawable.icon_notification;
    }

    /**
     * Runs the image download and the posting of an image push message on the AsyncTask background
     * thread; noticePushMsg creates one instance per message and calls execute once, as AsyncTask
     * requires.
     */
    public static class PushNotifyAsyncTask extends AsyncTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private PushMsgEntity pushMsg;

        private Notification.Builder builder;

        /**
         * Keeps the builder prepared by noticePushMsg, so title, text, intent and icons are
         * already set when the task starts.
         */
        public PushNotifyAsyncTask(Context context, Notification.Builder builder, PushMsgEntity pushMsg) {
            this.context = context;
            this.pushMsg = pushMsg;
            this.builder = builder;
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Unlike the outer static methods, this call passes the task instance to the proxy.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 32695, new Class[]{Object[].class}, Object.class);
            if (result.isSupported) {
                return result.result;
            } else if (context != null && pushMsg != null && builder != null) {
                if (builder != null) {
                    SuningLog.i(TAG, "image = " + pushMsg.getPushImage());
                    // The download runs here because Android does not allow network calls on the
                    // main thread.
                    Bitmap image = getNotificationImage(pushMsg.getPushImage());
                    SuningLog.i(TAG, "image1 = " + image);
                    // When the download fails, the notification is still posted, just without the
                    // big picture style.
                    if (image != null) {
                        Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
                        // The expanded title falls back to the app name and the summary to the
                        // message title, matching the collapsed text chosen in noticePushMsg.
                        bigPictureStyle.setBigContentTitle(TextUtils.isEmpty(pushMsg.getPushTitle()) ? YunXinConfig.getInstance().getConfigAppName() : pushMsg.getPushTitle());
                        bigPictureStyle.setSummaryText(TextUtils.isEmpty(pushMsg.getPushContent()) ? pushMsg.getMsgTitle() : pushMsg.getPushContent());
                        bigPictureStyle.bigPicture(image);
                        builder.setStyle(bigPictureStyle);
                    }
                }

                NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = builder.build();
                boolean isPushMsg = false;
                // Same bundled-sound test as in noticePushMsg, so both paths pick sounds the same
                // way.
                if (!TextUtils.isEmpty(pushMsg.getMsgSound()) && (pushMsg.getMsgSound().equals(DEFAULT_PUSH_SOUND)
                        || pushMsg.getMsgSound().equals(DEFAULT_PUSH_SOUND_1))
                ) {
                    isPushMsg = true;
                }

                // Same per-API sound and vibration handling as the no-image path of noticePushMsg.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel("com.mivaro.mobile.yunxin",
                            "消息通知", NotificationManager.IMPORTANCE_DEFAULT);
                    setNotificationVoiceOrVibrateWhileSDK26(context, channel,
                            isPushMsg, true, pushMsg.getMsgSound());
                    notifyManager.createNotificationChannel(channel);

                    builder.setChannelId("com.mivaro.mobile.yunxin");
                    notification = builder.build();
                } else {
                    setNotificationVoiceOrVibrate(context, notification, isPushMsg, false, pushMsg.getMsgSound());
                }

                // Same message-id key as the no-image path, so a repeated message id replaces its
                // earlier notification.
                notifyManager.notify(pushMsg.getMsgId().hashCode(), notification);
            }
            // Nothing is returned, and no onPostExecute work exists to consume a result.
            return null;
        }
    }

}
