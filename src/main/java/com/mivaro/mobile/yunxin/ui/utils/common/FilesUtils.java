/*
 * Builds the directory paths that chat code uses for cached images, saved pictures, video and
 * voice files, and creates each directory when it is missing. Each path is derived from
 * getSavePath or getSDPath. These choose external storage when isSDCardMounted reports it mounted,
 * and otherwise the files directory of the YXBaseChatService context, so a path can change if the
 * mount state changes between calls. Every method first calls PatchProxy.proxy and, when it
 * reports isSupported, returns that result without running the local body. Failures to create a
 * directory are only logged, so the directory methods return their path either way.
 */
package com.mivaro.mobile.yunxin.ui.utils.common;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;

import java.io.File;

public class FilesUtils {
  private static final String TAG = "Paths";
  /**
   * Shared by every PatchProxy.proxy call in this class; nothing in this class assigns it.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public FilesUtils() {
  }
  public static String networkCacheDirectory() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 32799, new Class[0], String.class);
    if(result.isSupported) {
      return (String)result.result;
    } else {
      // cacheDirectory ends in "image" with no trailing separator, so "/cache" supplies its own
      // slash, giving <save path>suning.ebuy/image/cache.
      String cacheDirectoryPath = cacheDirectory() + "/cache";
      File file = new File(cacheDirectoryPath);
      if(!file.exists()) {
        try {
          // mkdirs also creates missing parents. Its boolean result is ignored, so the path is
          // returned even when creation fails, and only a thrown exception is logged.
          file.mkdirs();
        } catch (Exception e) {
          SuningLog.e("Paths", "fun#networkCacheDirectory :" + e);
        }
      }

      return cacheDirectoryPath;
    }
  }

  public static String cacheDirectory() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 32800, new Class[0], String.class);
    // getSavePath ends with a separator in both of its branches, which is why "suning.ebuy" can be
    // appended directly.
    return result.isSupported?(String)result.result:getSavePath() + "suning.ebuy" + File.separator + "image";
  }

  public static String savePicDirectory() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 32801, new Class[0], String.class);
    if(result.isSupported) {
      return (String)result.result;
    } else {
      // The directory created here is rooted at getSavePath, while the picture path below is
      // rooted at getSDPath. With storage mounted the two roots differ: <root>/ versus
      // <root>/Android/data/<package>/chat/.
      ensureSaveImgDirectoryExist();
      String savePicDirectory = getSDPath() + "suning.ebuy" + "/chat/img";
      File file = new File(savePicDirectory);
      if(!file.exists()) {
        try {
          file.mkdirs();
        } catch (Exception e) {
          SuningLog.e("Paths", "fun#networkCacheDirectory :" + e);
        }
      }

      return savePicDirectory;
    }
  }

  public static String cacheVideoDirectory() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 32802, new Class[0], String.class);
    if(result.isSupported) {
      return (String)result.result;
    } else {
      // Creates the save root first, then its "video/" child. For example, with storage mounted
      // this gives <root>/Android/data/<package>/chat/video/.
      ensureDataDirectoryExist();
      String videoDirectoryPath = getSavePath() + "video" + "/";
      File file = new File(videoDirectoryPath);
      if(!file.exists()) {
        try {
          file.mkdirs();
        } catch (Exception e) {
          SuningLog.e("Paths", "fun#cacheVideoDirectory :" + e);
        }
      }

      SuningLog.i("Paths", "videoDirectoryPath = " + videoDirectoryPath);
      return videoDirectoryPath;
    }
  }

  public static String cacheVoiceDirectory() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 32803, new Class[0], String.class);
    if(result.isSupported) {
      return (String)result.result;
    } else {
      // Same sequence as cacheVideoDirectory, but the child directory is "voice/", and the
      // resolved path is logged at info level.
      ensureDataDirectoryExist();
      String voiceDirectoryPath = getSavePath() + "voice" + "/";
      File file = new File(voiceDirectoryPath);
      if(!file.exists()) {
        try {
          file.mkdirs();
        } catch (Exception e) {
          SuningLog.e("Paths", "fun#cacheVoiceDirectory :" + e);
        }
      }

      SuningLog.i("Paths", "voiceDirectoryPath = " + voiceDirectoryPath);
      return voiceDirectoryPath;
    }
  }

  /**
   * Creates <save path>suning.ebuy/chat/ if it is absent; it runs only when PatchProxy.proxy does
   * not report isSupported.
   */
  private static void ensureSaveImgDirectoryExist() {
    if(!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 32804, new Class[0], Void.TYPE).isSupported) {
      String dataPath = getSavePath() + "suning.ebuy" + "/chat/";
      File file = new File(dataPath);
      if(!file.exists()) {
        try {
          file.mkdirs();
        } catch (Exception e) {
          SuningLog.e("Paths", "fun#cacheVoiceDirectory :" + e);
        }
      }

    }
  }

  /**
   * Creates the getSavePath root itself, which the video and voice directories are nested under.
   */
  private static void ensureDataDirectoryExist() {
    if(!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 32805, new Class[0], Void.TYPE).isSupported) {
      String dataPath = getSavePath();
      File file = new File(dataPath);
      if(!file.exists()) {
        try {
          file.mkdirs();
        } catch (Exception e) {
          SuningLog.e("Paths", "fun#ensureDataDirectoryExist :" + e);
        }
      }

    }
  }

  /**
   * Maps a file URI that points at /sdcard/ or /mnt/sdcard/ onto the real storage root. Any other
   * URI yields null, and a null mUri throws at toString.
   */
  public static String getAbsolutePathFromNoStandardUri(Uri mUri) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{mUri}, (Object)null, changeQuickRedirect, true, 32806, new Class[]{Uri.class}, String.class);
    if(result.isSupported) {
      return (String)result.result;
    } else {
      String filePath = null;
      String mUriString = Uri.decode(mUri.toString());
      String pre1 = "file:///sdcard/";
      String pre2 = "file:///mnt/sdcard/";
      if(mUriString.startsWith(pre1)) {
        // When storage is not mounted, getSDPath is the internal files directory, so the remainder
        // is placed there instead.
        filePath = getSDPath() + mUriString.substring(pre1.length());
      } else if(mUriString.startsWith(pre2)) {
        filePath = getSDPath() + mUriString.substring(pre2.length());
      }

      return filePath;
    }
  }

  public static String getSavePath() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 32807, new Class[0], String.class);
    // When mounted this gives <root>/Android/data/<configured package>/chat/. When not mounted it
    // is just getSDPath, without the chat subfolder.
    return result.isSupported?(String)result.result:(isSDCardMounted()?getSDPath() + "Android" + File.separator + "data" + File.separator + YunXinConfig.getInstance().getConfigAppPackage() + File.separator + "chat" + File.separator:getSDPath());
  }

  /**
   * Returns a root that always ends with a separator. It uses the external storage directory when
   * mounted, otherwise the service context's files directory, and otherwise the literal
   * "/data/data/".
   */
  private static String getSDPath() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 32808, new Class[0], String.class);
    if(result.isSupported) {
      return (String)result.result;
    } else {
      if(isSDCardMounted()) {
        File file = Environment.getExternalStorageDirectory();
        return file.getAbsolutePath() + File.separator;
      } else {
        Context c = null;
        // getInstance is called a second time on the next line; a null instance or a null context
        // falls through to the literal fallback.
        if(YXBaseChatService.getInstance() != null) {
          c = YXBaseChatService.getInstance().getThat();
        }

        return c != null?c.getFilesDir().getPath() + File.separator:"/data/data/";
      }
    }
  }

  public static boolean isSDCardMounted() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 32809, new Class[0], Boolean.TYPE);
    // Only the exact state "mounted" counts, so a read-only mount ("mounted_ro") is treated as not
    // mounted.
    return result.isSupported?((Boolean)result.result).booleanValue():Environment.getExternalStorageState().equals("mounted");
  }
}
