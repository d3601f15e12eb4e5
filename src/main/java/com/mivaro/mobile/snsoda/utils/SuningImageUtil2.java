/*
 * Downloads an image over HttpURLConnection into memory and decodes it into a Bitmap, returning
 * null on any failure. readStream gathers the whole response body, and buildImageName derives a
 * cache-style name from the last URL path segments. saveShareImage combines loadBitmap with
 * ShareImageUtil to write the image, then asks the media scanner to index the saved file.
 */
package com.mivaro.mobile.snsoda.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class SuningImageUtil2 extends SuningUtilBase
{
	/**
	 * 读取图片
	 * @param urlString 图片地址
	 * @param preferPixel565 是否优先使用565
	 * @return 图片，失败时为null
	 */
	public static Bitmap loadBitmap(String urlString, boolean preferPixel565) {
		BitmapFactory.Options options = new BitmapFactory.Options();

		/* Bitmap图片不抖动*/
		options.inDither = false;

		options.inPurgeable = true;
		options.inTempStorage = new byte[12 * 1024];// 解码时的暂存空间
		/* 读取内存保存像素的图片格式 */
		if (preferPixel565) {
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		}

		InputStream is = null;
		URL url = null;
		try {
			url = new URL(urlString);
			// The caller's filter, when set, may rewrite the URL before it is opened.
			SuningHurlStack.UrlFilter filter = SuningCaller.getInstance().getTaskUrlFilter();
			if (filter != null) {
				url = filter.performFiltering(url);
			}
		} catch (MalformedURLException e1) {
			SuningLog.e("SuningImageUtil MalformedURLException", e1);
		}

		Bitmap bitmap = null;
		if(url != null){
			HttpURLConnection connection = null;
			try {
				// 打开连接
				connection = (HttpURLConnection) SNInstrumentation.openConnection(url);
				connection.setDoInput(true);
				connection.connect();

				is = connection.getInputStream();
				byte[] btArrIn = readStream(is);

				// The options above are applied only on the RGB_565 path; the other branch decodes
				// with default options.
				if (preferPixel565) {
					bitmap = BitmapFactory.decodeByteArray(btArrIn, 0,btArrIn.length, options);
				} else {
					bitmap = BitmapFactory.decodeByteArray(btArrIn, 0,btArrIn.length);
				}

			} catch (Throwable e) {
				SuningLog.e("returnBitmapFail", e);
			} finally {
				// Runs whether the download succeeded or not.
				try {
					if (is != null) {
						is.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (IOException e) {
					SuningLog.e("IOException", e.getMessage());
				}
			}
		}

		return bitmap;
	}

	/**
	 * 读取输入流的全部内容
	 * @param inputStream 输入流，读取后关闭
	 * @return 读取到的字节
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inputStream) throws Exception
	{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer=new byte[1024];
		int len=-1;
		// Copies the stream in 1 KB chunks until read reports end of stream with -1.
		while((len=inputStream.read(buffer))!=-1){
			outStream.write(buffer,0,len);
		}
		outStream.close();
		// Closes the caller's stream too, so the stream cannot be reused after this call.
		inputStream.close();

		return outStream.toByteArray(); 
	} 

	/**
	 * 根据url返回图片名称
	 * @param url 图片地址
	 * @param requirePostFix 是否需要后缀
	 * @return 图片名称
	 */
	private static String buildImageName(final String url, boolean requirePostFix) {
		String imageName = url;
		String id = "";
		String ver = "";
		String name = "";
		String[] uqs = url.trim().split("/");
		final int uqsLen = uqs.length;
		if (uqsLen > 4) {
			id = uqs[uqsLen - 3];
			ver = uqs[uqsLen - 2];
			name = uqs[uqsLen - 1];
			imageName = id + "_" + ver + "_" + name;
		} else if (uqsLen > 3) {
			ver = uqs[uqsLen - 2];
			name = uqs[uqsLen - 1];
			imageName = ver + "_" + name;
		} else {
			SuningLog.e("SuningImageUtil", "illegal url:" + url);
		}

		imageName = imageName.toLowerCase(Locale.ENGLISH);
		// Moves the query to the front: "123_4_pic.jpg?x=1" becomes "x=1_123_4_pic.jpg"; a "?" at
		// index 0 is left alone.
		int index = imageName.indexOf("?");
		if (index > 0) {
			String path = imageName.substring(0, index);
			String query = imageName.substring(index + 1);
			imageName = query + "_" + path;
		}

		if (!requirePostFix) {
			//去掉后缀jpg png
			int jpgIndex = -1;
			// ".jpg" is looked for before ".png", and the name is cut at the first match, e.g.
			// "x=1_123_4_pic.jpg" becomes "x=1_123_4_pic"; a match at index 0 is not cut.
			if (imageName.contains(".jpg")) {
				jpgIndex = imageName.indexOf(".jpg");
			} else if (imageName.contains(".png")) {
				jpgIndex = imageName.indexOf(".png");
			} else {
				SuningLog.w("SuningImageUtil", "illegal image name:" + imageName);
			}
			if (jpgIndex > 0) {
				imageName = imageName.substring(0, jpgIndex);
			}
		}
		//去掉图片名称中的特殊字符
		if (imageName.contains(" ")) {
			imageName = imageName.replaceAll(" ", "");
		}
		if (imageName.contains("\n")) {
			imageName = imageName.replaceAll("\n", "");
		}
		if (imageName.contains("\r")) {
			imageName = imageName.replaceAll("\r", "");
		}

		return imageName;
	}

	/**
	 * Returns the name without its ".jpg" or ".png" suffix.
	 */
	public static String getImageName(final String url) {
		return buildImageName(url, false);
	}

	/**
	 * 保存评伦Dm图片到相册
	 * @param ctx
	 * @param url 
	 */
	public static String saveShareImage(final Context ctx, final String url) {
		// Returns "" without downloading when there is no SD card, and "" when the download gives
		// no bitmap.
		if (!FilesUtils.isExistSdCard()) {
			return "";//没有SD卡
		}
		final Bitmap bitmap = SuningImageUtil2.loadBitmap(url, false);
		if (bitmap == null) {
			return "";//下载Dm图为空
		}
		String savePath = "";
		try {
			savePath =ShareImageUtil.getInstance().saveBitmapAsPng(bitmap, System.currentTimeMillis()+ "_shareGraphic.jpg", true, false);
			SuningLog.d("---dm---", "save Dm bitmap Sucess!");
			// The bitmap is recycled here only when saving did not throw.
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			SuningLog.d("---dm---", "download Dm bitmap error " + e);
		}
		//保存图片后刷新图库
		final Intent mediaScannIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		final File file = new File(savePath);
		final Uri contentUri = Uri.fromFile(file);
		mediaScannIntent.setData(contentUri);
		ctx.sendBroadcast(mediaScannIntent);
		return savePath;
	}

}
