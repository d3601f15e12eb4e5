/*
 * Builds each on-disk location for the React bundle under the app files directory and reads the
 * config.json files found there. Paths nest as filesDir/react/<BUNDLE_VERSION_NAME>, followed by
 * temp, update or work, so they follow whatever version name setConfig last stored. For example,
 * with version v1 the loaded bundle is filesDir/react/v1/work/index.android.bundle, and the
 * downloaded zip is filesDir/react/v1/Update.zip.
 */
package cn.calvavel.sdk.react.loader;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

import static cn.calvavel.sdk.react.loader.LoaderConstant.*;

public class LoaderUtil {

	public  static String getBaseBundlePath(Context context){
		return context.getFilesDir().getAbsolutePath() + File.separator + REAL_PATH;
	}
	
	public static String getJsBundleDir(Context context){
		return getBaseBundlePath(context) + File.separator + BUNDLE_VERSION_NAME;
	}
	
	public static String getLoaderJsBundleLocation(Context context) {
		return getWorkJsLocation(context) + File.separator + REACT_FILE_NAME;
	}
	
	public static String getTempJsLocation(Context context)	{
		return getJsBundleDir(context) + File.separator + TEMP_PACKAGE;
	}
	
	public static String getUpdateJsLocation(Context context) {
		return getJsBundleDir(context) + File.separator + UPDATE_PACKAGE;
	}
	
	public static String getWorkJsLocation(Context context) {
		return getJsBundleDir(context)  + File.separator +  WORK_PACKAGE;
	}
	
	public static String getJsDownloadFilePath(Context context){
		return getJsBundleDir(context) + File.separator + "Update.zip";
	}
	
	public static String getConfigFilePath(Context context){
		// The config.json read here sits in temp, where unZipJsBundleToWorkDir first unpacks the
		// copied asset zip.
		return getTempJsLocation(context) + File.separator + "config.json";
	}
	
	public static String getConfigFromUpdateFilePath(Context context){
		return getUpdateJsLocation(context) + File.separator + "config.json";
	}
	
	public static String getServiceFilePath(Context context){
		return getTempJsLocation(context) + File.separator + SERVICE_ZIP_NAME;
	}
	
	public static String getBaseFilePath(Context context){
		return getTempJsLocation(context) + File.separator + BASE_ZIP_NAME;
	}

	
	public static String readConfigFromCacheDir(Context context) throws Exception{
		  File ef = new File(getConfigFilePath(context));
		  if (ef.exists()) {
			  FileInputStream is = new FileInputStream(ef);
			  // available() sizes the buffer and a single read fills it. The bytes are decoded
			  // with the platform default charset.
			  byte[] buffer = new byte[is.available()];
			  is.read(buffer);
			  return new String(buffer);
		  }
		  
		  // A missing file yields an empty string instead of an exception.
		  return "";
	}
	
	public static String readConfigFromUpdateDir(Context context) throws Exception{
		  File ef = new File(getConfigFromUpdateFilePath(context));
		  if (ef.exists()) {
			  FileInputStream is = new FileInputStream(ef);
			  byte[] buffer = new byte[is.available()];
			  is.read(buffer);
			  return new String(buffer);
		  }
		  
		  return "";
	}

	/**
	 * 获取So 加载的路径
	 */
	public static String getX86Path(Context context) {
		// Resolves to filesDir/rso/RN_500/x86, the folder that unzipX86so unpacks into.
		File refFolder = new File(context.getFilesDir().getAbsolutePath()+ File.separator +RN_X86_PATH);
		return new File(refFolder, X86_SO_VERSION + File.separator + REACT_PACKAGE_SO).getAbsolutePath();
	}

	/**
	 * 是否为x86cpu设备
	 */
	public static boolean isX86Cpu(Context context) {
		return false;
	}





}
