/*
 * Root and clone checks that each resolve to a boolean, with failures giving false. checkMountInfo
 * compares each line of the file named by string 17 with device-feature substrings and native a.
 * checkRootProcesses runs two commands through execShellCommand: the first yields a uid, and the
 * second yields lines whose last word is turned into a file path that is checked for existence.
 * isCloned counts cached package entries that carry this app's package name.
 */
package com.mivaro.fpcore;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.fpcore.collect.PackageInfoCache;
import com.mivaro.fpinterface.Detect;
import com.mivaro.fpinterface.NativeBridge;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

public class RootDetector {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static native boolean a(Context context, String[] suFilePaths);

	private static native boolean a(String matcher);

	/**
	 * 根据mount信息判断
	 */
	public static boolean checkMountInfo() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 816, new Class[0], boolean.class);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		} else {
			BufferedReader reader = null;
			try {
				String[] rootMoutList;
				// A null feature list throws inside the try and gives false. Each line is tested
				// against every substring before native a.
				rootMoutList = Detect.getDeviceFeatures(5);
				reader = new BufferedReader(new FileReader(NativeBridge.getString(17)));
				String line;
				while ((line = reader.readLine()) != null) {
					for (String mountStr : rootMoutList) {
						if (line.contains(mountStr)) {
							return true;
						}
					}
					if (a(line)) {
						return true;
					}
				}
			} catch (Exception e) {
			} finally {
				// Runs on every exit, including the early true returns, so the reader is closed
				// each time.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}

			return false;
		}

	}
	/**
	 * 检测可疑进程
	 */

	public static boolean checkRootProcesses(String[] actions) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{actions}, null, changeQuickRedirect, true, 818, new Class[]{String[].class}, boolean.class);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		} else {
			// Output of command string 18. The text after the last string 19, skipping four
			// characters, up to the last string 20 (or the end if that is missing or at index 0)
			// is taken as a number.
			String psTxt = execShellCommand(NativeBridge.getString(18));

			if (null != psTxt) {

				if (psTxt.length() == 0) return false;

				int index = psTxt.lastIndexOf(NativeBridge.getString(19));
				int last = psTxt.lastIndexOf(NativeBridge.getString(20));

				if (index < 0) {

					return false;
				}


				last = (last > 0) ? last : psTxt.length();

				String line = psTxt.substring(index + 4, last);

				try {
					// The number must be digits only once newlines are removed. For example,
					// "10123" is above 10000 and becomes "u0_a123". Values up to 10000 keep the
					// original text, newlines included.
					String stripped = line.replaceAll("\n", "");

					if (stripped.length() == 0) return false;

					for (int i = 0; i < stripped.length(); i++) {

						if (!Character.isDigit(stripped.charAt(i))) return false;
					}
					int result = Integer.valueOf(stripped);
					line = (result > 10000) ? String.format("u0_a%d", result - 10000) : line;
					// Each line of command 21 that contains that text gives its last
					// space-separated word, or the whole line if no space comes after index 0.
					// String 22 is put in front to form a path.
					psTxt = execShellCommand(NativeBridge.getString(21));
					if (null != psTxt) {
						if (psTxt.isEmpty()) return false;
						String[] items = psTxt.split("\n");

						if (null == items) return false;

						if (items.length <= 0) return false;

						int match = 0;
						for (int i = 0; i < items.length; i++) {
							if (items[i].contains(line)) {
								int index2 = items[i].lastIndexOf(" ");
								String temp = items[i].substring((0 >= index2) ? 0 : (index2 + 1), items[i].length());
								if (null != actions) {
									for (String x : actions) {
										if (temp.contains(x)) {
										}
									}
								}
								String replace = NativeBridge.getString(22) + temp;
								File check = new File(replace);
								if (check.exists()) {
									match++;
								}
							}
						}

						// Needs at least two matching lines whose paths exist, so a single one
						// gives false.
						if (match > 1) {
							return true;
						}
					}
				} catch (Exception e) {
				}
			}
			return false;
		}

	}

	/**
	 * 是否多开
	 *
	 * @return 多开
	 */
	public static boolean isCloned(Context context) {
		// True only when at least two cached entries carry this app's package name. A null context
		// or any exception gives false.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 817, new Class[]{Context.class}, boolean.class);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		} else {
			if (context == null) return false;

			try{
				String packName = context.getPackageName();
				Map<String, PackageInfo> pms = PackageInfoCache.getInstalledPackageInfos(context);

				int count = 0; // 相同包名计数
				for(Map.Entry<String, PackageInfo> entry : pms.entrySet()) {
					String value = entry.getValue().packageName;
					if (packName.equals(value)) {
						count++;
					}
				}
				return (count > 1);
			} catch(Exception e) {

			}

			return false;
		}

	}

	/**
	 * 執行 shell 指令回傳結果
	 *
	 * @param command 指令內容
	 * @return 執行結果
	 */

	private static String execShellCommand(String command) {
		// Starts the program named by string 23, writes the command and a newline to its stdin,
		// then returns all of stdout as text. Any exception gives null, and the process is always
		// destroyed in finally.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{command}, null, changeQuickRedirect, true, 819, new Class[]{String.class}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		} else {
			Process process = null;
			BufferedOutputStream out = null;
			BufferedInputStream in = null;
			StringBuilder sb = new StringBuilder();

			byte[] buffer = new byte[8 * 1024];
			int length = 0;
			try {
				process = Runtime.getRuntime().exec(NativeBridge.getString(23));

				out = new BufferedOutputStream(process.getOutputStream());
				in = new BufferedInputStream(process.getInputStream());

				out.write(command.getBytes());
				out.write('\n');
				out.flush();
				// Closing stdin marks end of input for a process that reads commands from it. That
				// lets it exit, so the read loop below can reach end of stream.
				out.close();
				out = null;
				// Output is read to the end before waitFor, so the process never waits on a full
				// output pipe that nobody drains.
				while ((length = in.read(buffer)) != -1) {
					sb.append(new String(buffer, 0, length));
				}
				process.waitFor();

				return sb.toString();
			} catch (Exception ex) {
			} finally {
				try {
					if (in != null) {
						in.close();
						in = null;
					}
					if (process != null) {
						process.destroy();
					}
				} catch (Throwable t) {
				}
			}

			return null;
		}

	}


}
