/*
 * Writes bitmaps to fixed directories under the external storage root and returns the saved file's
 * path. It returns an empty string when the bitmap is null or recycled, or when an IOException is
 * caught. Every save method follows the same steps: create the directory if needed, derive a file
 * name, handle an existing file, then compress the bitmap at quality 100 through a buffered
 * stream. buildCacheFileName turns an image path or address into a flat file name and is used by
 * three of the save methods; saveBitmapToShareCache takes the given name as is. The instance
 * methods are reached through a lazily created singleton from getInstance.
 */
package com.mivaro.mobile.snsoda.popularize.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 图片工具类
 *
 */

public class ShareImageUtil {
    /**
     * Redirect passed to every PatchProxy.proxy call here; a supported result replaces the
     * method's own result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first getInstance call and reused afterwards; the class keeps no other
     * per-instance state.
     */
    private static ShareImageUtil instance ;

    private ShareImageUtil (){
    }

    /**
     * 单一实例
     */
    public static ShareImageUtil getInstance() {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // singleton.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22545, new Class[0], ShareImageUtil.class);
        if (proxyResult.isSupported) {
            return (ShareImageUtil) proxyResult.result;
        }
        if(instance == null){
            instance = new ShareImageUtil();
        }
        return instance;
    }

    /**
     * 图片持久化保存到本地
     * @param bitmap 图片bitmap
     */
    public String saveBitmapAsJpegOrBarcode(final Bitmap bitmap, String fileName, boolean isBarcode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, fileName, new Byte(isBarcode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22546, new Class[]{Bitmap.class, String.class, Boolean.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null or recycled bitmap cannot be compressed, so the method returns an empty string
        // and touches no files.
        if(bitmap == null || bitmap.isRecycled()){
            return "";
        }
        String filePath = "";
        // JPEG and barcode images share one cache directory; mkdirs also creates any missing
        // parent directories.
        String newFileDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator +"suning.ebuy/pin/share/.cache/";
        File newFileDir = new File(newFileDirPath);
        try{
            if(!newFileDir.exists()){
                newFileDir.mkdirs();
            }
            // The barcode_ prefix keeps barcode images apart from ordinary images whose names are
            // built from the same input.
            String newFileUrl = newFileDirPath + (isBarcode ? "barcode_" : "") + buildCacheFileName(fileName);
            File newFile = new File(newFileUrl);
            // An existing ordinary image counts as already cached, and its path is returned
            // without writing. A barcode image is always rewritten; even if delete fails, the
            // FileOutputStream below truncates and overwrites the file.
            if(newFile.exists()){
                if(isBarcode){
                    boolean delete = newFile.delete();
                    if( delete ){
                        newFile.createNewFile();
                    }
                }else{
                    filePath = newFile.getPath();
                    SuningLog.e("ShareImageUtil","exist filePath = "+filePath);
                    return filePath;
                }
            }else{
                newFile.createNewFile();
            }
            // filePath is set only after the stream is closed, so an IOException thrown during the
            // write leaves it empty.
            BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(newFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            filePath = newFile.getPath();
            SuningLog.e("ShareImageUtil","created filePath = "+filePath);
        } catch (IOException ioE) {
            // The IOException is logged and not rethrown; the caller sees an empty string.
            SuningLog.e("ShareImageUtil",ioE);
        }
        return filePath;
    }

    /**
     * 图片持久化保存到本地
     * @param bitmap 图片bitmap
     */
    public String saveBitmapToShareCache(final Bitmap bitmap, String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, fileName}, this, changeQuickRedirect, false, 22547, new Class[]{Bitmap.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if(bitmap == null || bitmap.isRecycled()){
            return "";
        }
        String filePath = "";
        String newFileDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator +"suning.ebuy/pin/share/.cache/";
        File newFileDir = new File(newFileDirPath);
        try{
            if(!newFileDir.exists()){
                newFileDir.mkdirs();
            }
            // The caller's name follows the barcode_ prefix verbatim, without passing through
            // buildCacheFileName.
            String newFileUrl = newFileDirPath + "barcode_" + fileName;
            File newFile = new File(newFileUrl);
            // Any existing file is replaced, so each call writes the bitmap afresh.
            if(newFile.exists()){
                boolean delete = newFile.delete();
                if( delete ){
                    newFile.createNewFile();
                }
            }else{
                newFile.createNewFile();
            }
            BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(newFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            filePath = newFile.getPath();
            SuningLog.e("ShareImageUtil","created filePath = "+filePath);
        } catch (IOException ioE) {
            SuningLog.e("ShareImageUtil",ioE);
        }
        return filePath;
    }

    /**
     * 图片持久化保存到本地
     * @param bitmap 图片bitmap
     */
    public String saveBitmapAsPng(final Bitmap bitmap, String fileName, boolean isBarcode, boolean share) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, fileName, new Byte(isBarcode ? (byte) 1 : (byte) 0), new Byte(share ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22548, new Class[]{Bitmap.class, String.class, Boolean.TYPE, Boolean.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if(bitmap == null || bitmap.isRecycled()){
            return "";
        }
        String filePath = "";
        String newFileDirPath;
        // share selects the share cache directory, otherwise a picture directory; neither is used
        // by the other save methods.
        if(share){
            newFileDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator +"suning.ebuy/soda/share/.cache/";
        }else{
            newFileDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator +"suning.ebuy/soda/pic/";
        }
        File newFileDir = new File(newFileDirPath);
        try{
            if(!newFileDir.exists()){
                newFileDir.mkdirs();
            }
            String newFileUrl = newFileDirPath + (isBarcode ? "barcode_" : "") + buildCacheFileName(fileName);
            File newFile = new File(newFileUrl);
            // Same existing-file rule as saveBitmapAsJpegOrBarcode: ordinary images are reused as
            // they are, barcode images are rewritten.
            if(newFile.exists()){
                if(isBarcode){
                    boolean delete = newFile.delete();
                    if( delete ){
                        newFile.createNewFile();
                    }
                }else{
                    filePath = newFile.getPath();
                    SuningLog.e("ShareImageUtil","exist filePath = "+filePath);
                    return filePath;
                }
            }else{
                newFile.createNewFile();
            }
            BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(newFile));
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            filePath = newFile.getPath();
            SuningLog.e("ShareImageUtil","created filePath = "+filePath);
        } catch (IOException ioE) {
            SuningLog.e("ShareImageUtil",ioE);
        }
        return filePath;
    }

    /**
     * 名称构建缓存图片名称
     *
     * @param fileUrl: 图片地址
     * @return 缓存图片名称
     */
    public static String buildCacheFileName(String fileUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fileUrl}, null, changeQuickRedirect, true, 22549, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(fileUrl)) {
            return "";
        }
        //Get cache file name
        StringBuffer buffer;
        // With more than four parts the last three are joined with '_', and with exactly four the
        // last two. For 'a/b/c/d/e.jpg' the five parts give 'c_d_e.jpg'. With three or fewer parts
        // the input is only logged and kept whole, slashes included, and untrimmed.
        String[] split = fileUrl.trim().split("/");
        int length = split.length;
        if (length > 4) {
            buffer = new StringBuffer(split[length - 3]);
            buffer.append("_").append(split[length - 2])
                    .append("_").append(split[length - 1]);
            fileUrl = buffer.toString();
        } else if (length > 3) {
            buffer = new StringBuffer(split[length - 2]);
            buffer.append("_").append(split[length - 1]);
            fileUrl = buffer.toString();
        } else {
            SuningLog.e("ShareImageUtil","illegal url:" + fileUrl);
        }
        // A fixed locale keeps lower-casing the same on every device, so names that differ only in
        // case map to one file.
        fileUrl = fileUrl.toLowerCase(Locale.ENGLISH);
        // A query string is moved to the front: 'c_d_e.jpg?w=1' becomes 'w=1_c_d_e.jpg'. A '?' at
        // index 0 is not treated as a query.
        int index = fileUrl.indexOf("?");
        if (index > 0) {
            String after = fileUrl.substring(index + 1);
            StringBuffer stringBuffer = new StringBuffer(after);
            String before = fileUrl.substring(0, index);
            fileUrl = stringBuffer.append("_").append(before).toString();
            // If the text after the first '.' holds a '_', everything after that '_' is moved to
            // the front, so the name ends with the extension again.
            if (fileUrl.contains(".")) {
                index = fileUrl.indexOf(".");
                if (index > 0) {
                    String afterUrl = fileUrl.substring(index + 1);
                    if (afterUrl.contains("_")) {
                        index = afterUrl.indexOf("_");
                        String str = afterUrl.substring(index + 1);
                        index = fileUrl.length() - str.length();
                        stringBuffer = new StringBuffer(str);
                        before = fileUrl.substring(0, index - 1);
                        fileUrl = stringBuffer.append("_").append(before).toString();
                    }
                }
            }
        } else {
            // Without a query the same move applies: in 'a_b.jpg_x' the first '.' is at 3, the
            // text after it is 'jpg_x', str is 'x', index becomes 9 - 1 = 8, before is 'a_b.jpg',
            // and the result is 'x_a_b.jpg'.
            index = fileUrl.indexOf(".");
            if (index > 0) {
                String afterUrl = fileUrl.substring(index + 1);
                if (afterUrl.contains("_")) {
                    index = afterUrl.indexOf("_");
                    String str = afterUrl.substring(index + 1);
                    index = fileUrl.length() - str.length();
                    StringBuffer stringBuffer = new StringBuffer(str);
                    String before = fileUrl.substring(0, index - 1);
                    fileUrl = stringBuffer.append("_").append(before).toString();
                }
            }
        }
        // Spaces, line feeds and carriage returns are stripped from the final name.
        if (fileUrl.contains(" ")) {
            fileUrl = fileUrl.replaceAll(" ", "");
        }
        if (fileUrl.contains("\n")) {
            fileUrl = fileUrl.replaceAll("\n", "");
        }
        if (fileUrl.contains("\r")) {
            fileUrl = fileUrl.replaceAll("\r", "");
        }
        return fileUrl;
    }

    /**
     * 图片持久化保存到本地
     *
     * @param bitmap 图片bitmap
     */
    public static String saveBitmapToPicCache(final Bitmap bitmap, String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, fileName}, null, changeQuickRedirect, true, 22550, new Class[]{Bitmap.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return "";
        }
        String filePath = "";
        // Uses its own picture directory and, unlike the cached JPEG path, always replaces an
        // existing file instead of reusing it.
        String newFileDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "suning.ebuy/pin/pic/";
        File newFileDir = new File(newFileDirPath);
        try {
            if (!newFileDir.exists()) {
                newFileDir.mkdirs();
            }
            String newFileUrl = newFileDirPath + ShareImageUtil.buildCacheFileName(fileName);
            File newFile = new File(newFileUrl);
            if (newFile.exists()) {
                boolean delete = newFile.delete();
                if (delete) {
                    newFile.createNewFile();
                }
            } else {
                newFile.createNewFile();
            }
            BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(newFile));
            // Written as PNG; filePath is set only once the write and close succeed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            filePath = newFile.getPath();
            SuningLog.e("ShareImageUtil","created filePath = " + filePath);
        } catch (IOException ioE) {
            // Failures are logged and reported to the caller as an empty string.
            SuningLog.e("ShareImageUtil",ioE);
        }
        return filePath;
    }
}
