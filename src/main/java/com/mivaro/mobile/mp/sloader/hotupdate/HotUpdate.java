/*
 * Builds a runnable JS bundle from a downloaded zip. mergeBundle extracts the archive next to
 * itself, reads the business bundle from it and the base bundle from the app's assets, and has
 * merge concatenate them into index.android.bundle. It then records the merged file's length under
 * the given version and removes the zip. Both methods first offer the call to Robust's PatchProxy
 * and run their own body only when no patch handles it.
 */
package com.mivaro.mobile.mp.sloader.hotupdate;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.sloader.SMPVersion;
import com.mivaro.mobile.mp.util.SMPLog;
import com.mivaro.mobile.mp.util.SMPMarker;

import java.io.File;

import okio.Okio;

public class HotUpdate {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean mergeBundle(Context context, String zipFile, String localVersion) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, zipFile, localVersion}, null, changeQuickRedirect, true, 8394, new Class[]{Context.class, String.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {

            try {
                SMPMarker mark = new SMPMarker();
                mark.start("解压，合并");
                // Cuts the path at the first ".zip", so /sdcard/pkg/v2.zip becomes /sdcard/pkg/v2.
                // A path without ".zip" makes substring throw, and the catch turns that into
                // false.
                String dirFile = zipFile.substring(0, zipFile.indexOf(".zip")); //zip所在文件夹路径
                FileUtils.decompression(dirFile, zipFile);
                mark.mark("解压");

                String businessBundle = dirFile + File.separator + "business.jsbundle";
                String businessBundleStr = FileUtils.getJsBundleFromSDCard(businessBundle);

                // An empty read would produce an incomplete merge, so it aborts through the catch
                // and returns false.
                if (TextUtils.isEmpty(businessBundleStr))
                    throw new Exception("businessBundleStr is empty");
                mark.mark("读业务包");

                String baseBundleStr = FileUtils.getJsBundleFromAssets(context);
                if (TextUtils.isEmpty(baseBundleStr))
                    throw new Exception("baseBundleStr is empty");
                mark.mark("读基础包");

                String nowBundle = dirFile + File.separator + "index.android.bundle";
                File nowBundleFile = new File(nowBundle);
                if (nowBundleFile.exists()) //删除已有的bundle
                    nowBundleFile.delete();

                merge(baseBundleStr, businessBundleStr, nowBundle);
                FileUtils.deleteFile(businessBundle);
                FileUtils.assertExistNotEmpty(nowBundleFile);
                mark.mark("合并");

                // The length is saved only after the merged file is written and checked, keyed by
                // localVersion. The zip is deleted last, so a failure in any earlier step leaves
                // it in place.
                SMPVersion.saveBundleFileLengthInfo(context, localVersion, nowBundleFile.length());

                FileUtils.deleteFile(zipFile);
                mark.mark("删除压缩包");
                mark.end();
                return true;
            } catch (Exception e) {
                SMPLog.e(e.toString());
                return false;
            }

        }

    }

    /**
     * 合并基础包与业务包
     */
    private static void merge(String baseBundleStr, String businessBundleStr, String newBundle) throws Exception {
        if (PatchProxy.proxy(new Object[]{baseBundleStr, businessBundleStr, newBundle}, null, changeQuickRedirect, true, 8395, new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        } else {

            try {
                File file = new File(newBundle);

                // Order matters: the base bundle text goes first and the business text after it,
                // and close flushes the buffered bytes to the file.
                okio.BufferedSink buffer = Okio.buffer(Okio.sink(file));
                buffer.writeUtf8(baseBundleStr)
                        .writeUtf8(businessBundleStr)
                        .close();
            } catch (Exception e) {
                // Rethrows after logging so that mergeBundle's catch returns false.
                SMPLog.e(e.toString());
                throw e;
            }

        }

    }
}
