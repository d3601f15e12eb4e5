/*
 * Opens in-app previews of media. Image preview packs a URL list and start index into an intent
 * for the image pager and launches it, with or without a transition animation depending on a
 * switch. Video preview checks a config switch and the local file before handing the path to the
 * video player.
 */
package com.mivaro.mobile.yunxin.base;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.activity.ImagePagerActivity;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 预览
 *

 */
public class PreviewUtils {

    // 图片预览：图片url列表
    private static final String EXTRA_IMAGE_URLS = "image_urls";
    // 图片预览：第一张显示图片索引
    private static final String EXTRA_IMAGE_INDEX = "image_index";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 预览图片
     *
     * @param context
     * @param urlList    要预览的图片地址列表
     * @param indexOfUrl 默认展示的图片索引
     */
    public static void previewImage(SuningBaseActivity context, ArrayList<String> urlList, int indexOfUrl) {
        if (PatchProxy.proxy(new Object[]{context, urlList, new Integer(indexOfUrl)}, null, changeQuickRedirect, true, 28260,
                new Class[]{SuningBaseActivity.class, ArrayList.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Rejects calls with no context, no URLs, or an index outside the list; for three URLs
        // only indices 0 to 2 pass, so 3 or -1 return silently without launching anything.
        if (context == null
                || urlList == null || urlList.isEmpty()
                || indexOfUrl < 0 || indexOfUrl >= urlList.size()) {
            return;
        }
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_IMAGE_URLS, urlList);
        intent.putExtra(EXTRA_IMAGE_INDEX, indexOfUrl);
        // The animation switch only changes which launch method is used; the intent is the same
        // either way.
        if (YxSwitchManager.getInstance().getNeedActivityAnimSwitch(context)) {
            context.startPluginActivityWithAnim(intent);
        } else {
            context.startPluginActivity(intent);
        }
    }

    public static void previewVideo(SuningBaseActivity context, String path) {
        if (PatchProxy.proxy(new Object[]{context, path}, null, changeQuickRedirect, true, 28261,
                new Class[]{SuningBaseActivity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null
                || TextUtils.isEmpty(path)) {
            return;
        }
        // When the video switch is off the user is told by toast and nothing is played.
        if (!YunXinSwitch.getConfigVideoVoiceSwitch(context)) {
            // 小视频业务暂时关闭，无法播放视频
            context.displayToast("\u5c0f\u89c6\u9891\u4e1a\u52a1\u6682\u65f6\u5173\u95ed\uff0c\u65e0\u6cd5\u64ad\u653e\u89c6\u9891");
            return;
        }
        File file = new File(path);
        // A path that does not exist on local storage is ignored silently, with no toast.
        if (file.exists()) {
            ActivityJumpUtils.goToPlayVideo(context, path);
        }
    }
}
