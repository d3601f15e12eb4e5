/*
 * Static file helpers for deleting folders, picking and creating the dm cache directory, finding
 * an HTML file under that cache, and copying a file. findHtmlFile depends on getDmCacheDir, which
 * chooses external storage or the app's data path through isExternalStorageMounted. copyFile
 * clears the target with deleteRecursively, copies with copyStream and closes both streams with
 * closeQuietly. Each method first asks PatchProxy for a replacement result and returns it when one
 * is reported.
 */
package com.mivaro.mobile.snsoda.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件目录操作
 */
public class FileUtil {

    /**
     * Passed to every PatchProxy.proxy call in this class; when a call reports isSupported, the
     * method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<File> fileList = new ArrayList<File>();

    /**
     * The contents are cleared first because File.delete cannot remove a non-empty directory, and
     * then the folder itself is deleted. Any exception, such as one from a null path, is logged
     * rather than thrown, and a failed delete is ignored.
     */
    public static void deleteFolder(String path) {
        if (PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 25427, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            deleteFolderContents(path);
            String filePath = path.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete();
        } catch (Exception e) {
            SuningLog.e("FileUtil", "-delFolder-删除文件夹操作出错");
            SuningLog.e("DownloadFileUtil", e);
        }
    }

    public static void deleteFolderContents(String path) {
        if (PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 25428, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        File file = new File(path);
        // Missing paths and plain files are left untouched, so only an existing directory is
        // emptied.
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // The separator check avoids doubling it: "/a/b/" and "/a/b" both give the child
            // "/a/b/c" for entry "c".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            // This is checked after the file branch, so an entry just deleted as a file no longer
            // counts as a directory. A subdirectory is emptied recursively and then removed
            // through deleteFolder.
            if (temp.isDirectory()) {
                deleteFolderContents(path + "/" + tempList[i]);
                deleteFolder(path + "/" + tempList[i]);
            }
        }
    }

    /**
     * 指定文件夹路径
     */
    private static final String SNCACHE_DIR_PATH = "suning.ebuy/";

    /**
     * 指定文件路径
     */
    private static final String DATA_PATH = "/data/data/";

    /**
     * True only for the fully mounted state, so read-only or absent media gives false and sends
     * getDmCacheDir to the internal path.
     */
    public static boolean isExternalStorageMounted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 25437, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断File是否存在
     *
     * @param file
     * @return true: 存在
     */
    public static boolean fileExists(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 25465, new Class[]{File.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return file != null && file.exists();
    }


    /**
     * Creates the directory when it is absent but ignores the mkdirs result, so the path is
     * returned even if creation failed. The path always ends in "dm/", so callers can append a
     * name directly.
     */
    public static String getDmCacheDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25468, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String primaryPath;
        if (FileUtil.isExternalStorageMounted()) {
            primaryPath = Environment.getExternalStorageDirectory() + File.separator
                    + SNCACHE_DIR_PATH + "dm/";
        } else {
            // For example, package com.example.app gives /data/data/com.example.app/cache/dm/.
            primaryPath = DATA_PATH + context.getPackageName() + File.separator + "cache" + File.separator + "dm/";
        }
        File cacheDir = new File(primaryPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return primaryPath;
    }

    /**
     * Searches the cache subfolder named after the URL's last path segment without its extension.
     * It returns the absolute path of the first entry ending in ".html" or ".htm", and null for an
     * empty URL, a missing folder or no match.
     */
    public static String findHtmlFile(Context mContext, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext, url}, null, changeQuickRedirect, true, 25469, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String htmlName = "";
        if (!TextUtils.isEmpty(url)) {
            String uniqueKey = url.substring(url.lastIndexOf('/') + 1);
            uniqueKey = uniqueKey.substring(0, uniqueKey.lastIndexOf("."));
            String path = FileUtil.getDmCacheDir(mContext)
                    + uniqueKey;

            File dmCacheDirFile = new File(path);
            // The suffix match is case-sensitive, and listFiles has no defined order, so with
            // several HTML files any one of them may be returned.
            File[] htmlFiles = dmCacheDirFile.listFiles();
            if (htmlFiles == null) {
                return null;
            }
            for (int j = 0; j < htmlFiles.length; j++) {
                File htmlFile = htmlFiles[j];
                if (htmlFile != null) {
                    htmlName = htmlFile.getName();
                    if ((!TextUtils.isEmpty(htmlName)) && (htmlName.endsWith(".html") || htmlName.endsWith(".htm"))) {
                        return htmlFile.getAbsolutePath();
                    }
                }
            }

        }
        return null;
    }

    /**
     * Returns false when the source is missing or the target's parent cannot be created; otherwise
     * it returns true only if copyStream completed without throwing.
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sourcePath, targetPath}, null, changeQuickRedirect, true, 25470, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return false;
        }
        File targetFile = new File(targetPath);
        // The target is removed first, even when it is a directory tree, so the copy always writes
        // to an empty path.
        deleteRecursively(targetFile);
        File targetParentFile = targetFile.getParentFile();
        if (targetParentFile.exists() || targetParentFile.mkdirs()) {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            boolean copied = false;
            try {
                fis = new FileInputStream(sourceFile);
                fos = new FileOutputStream(targetFile);
                copyStream(fis, fos);
                copied = true;
            } catch (Throwable ex) {
                SuningLog.d(ex.getMessage());
            } finally {
                // Both streams are closed here because copyStream only flushes and never closes
                // them.
                closeQuietly(fis);
                closeQuietly(fos);
            }
            return copied;
        }
        return false;
    }

    /**
     * A null argument is ignored and close failures are only logged, so this can be called from a
     * finally block without throwing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 25471, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ex) {
                SuningLog.d(ex.getMessage());
            }
        }
    }

    /**
     * Each stream is wrapped in a buffered stream unless it already is one, and data is copied in
     * 1024-byte chunks until read returns -1. The flush is needed because the output wrapper is
     * never closed: without it, bytes left in its buffer would be lost when the caller closes only
     * the underlying stream.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        if (PatchProxy.proxy(new Object[]{in, out}, null, changeQuickRedirect, true, 25472, new Class[]{InputStream.class, OutputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        BufferedInputStream bis = null;
        if (in instanceof BufferedInputStream) {
            bis = (BufferedInputStream) in;
        } else {
            bis = new BufferedInputStream(in);
        }
        BufferedOutputStream bos = null;
        if (out instanceof BufferedOutputStream) {
            bos = (BufferedOutputStream) out;
        } else {
            bos = new BufferedOutputStream(out);
        }

        byte[] buf = new byte[1024];
        int size = 0;
        while ((size = bis.read(buf)) != -1) {
            bos.write(buf, 0, size);
        }
        bos.flush();
    }

    /**
     * A null or missing path returns true, since there is nothing to delete. A directory's
     * children are deleted depth-first and their results ignored, so the final delete returns
     * false if any child survived.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileOrDirectory}, null, changeQuickRedirect, true, 25473, new Class[]{File.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            // is file
            if (fileOrDirectory.isFile()) {
                return fileOrDirectory.delete();
            }
            // is directory
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteRecursively(file);
                }
            }

            // delete empty directory
            return fileOrDirectory.delete();
        }
        return true;
    }

}
