/*
 * A singleton that, once given an Application, watches activity lifecycles, keeps a server-issued
 * token fresh, and builds encoded strings describing the device, the recorded events and the
 * current page. TokenRefreshThread loops makeRequest then processResult, then sleeps for a period
 * taken from CollectorUtils.getTokenPeriod, shorter while no token is held. processResult stores
 * the token parts in CollectorUtils and posts MSG_LAUNCH_HOOK, or a delayed MSG_ENDSENSOR, to the
 * MessageHandler; handleMessage then starts the activity listener or uploads the getGYRDATA
 * output. Activities started before the listener exists wait in initActivities until
 * onInitActivities hands them over. getMMDS, and getJSMMDS for WebView JavaScript, return the
 * token joined to an encrypted, checksummed event string.
 */
package com.mivaro.mmds;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.mivaro.mmds.activity.ActivityListener;
import com.mivaro.mmds.activity.ActivityWatcherRegistry;
import com.mivaro.mmds.activity.TouchTracker;
import com.mivaro.mmds.util.MessageHandler;
import com.mivaro.mmds.util.PageInfoReporter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Collector implements MessageHandler.HandlerCallback {
	/**
	 * Serves both as the connect and read timeout of init requests and as the minimum gap in
	 * milliseconds between two init requests in canSendInitRequest.
	 */
	private final int HTTP_TIME_OUT = 5 * 1000;

	private static Collector sCollector = null;
	/**
	 * elapsedRealtime of the last accepted token; 0 means none yet, and isTimeOut then always
	 * reports false.
	 */
	private static long mLastTokenMills = 0;
	/**
	 * Class name of the most recently resumed activity, read by getCurrentPageInfo.
	 */
	private static String mCurrentActivityName = null;

	private Object mLock = new Object();
	private Application context;

	private String token = "";
	private String appCode;
	private String uuid = "";

	private String URL_AROUND_PATTERN = "";
	private String URL_INIT_PATTERN;
	/**
	 * Activities started while mHooker is still null; passed to the listener in onInitActivities
	 * and pruned in the stop and destroy callbacks.
	 */
	private List<Activity> initActivities = new ArrayList<>();
	/**
	 * TokenRefreshThread keeps looping while this stays true.
	 */
	private boolean flag = true;

	/**
	 * Maps each manifest activity name to its getNameId hash; null when the package lookup failed.
	 */
	public HashMap<String, Integer> names;
	/**
	 * Filled by String.format with the URL-encoded appCode and the encoded request payload.
	 */
	private final String URL_EXT = "?appCode=%s&ext=%s";
	private final int MSG_ENDSENSOR = 1;
	private final int MSG_LAUNCH_HOOK = 2;
	private long mLastRequestMills = 0;

	private ActivityListener mHooker = null;
	private MessageHandler mHandler = null;

	/**
	 * The wrapped number becomes the leading field of the string built by getMMDSData.
	 */
	public enum SCENE {
		LOGIN(1), VOUCHER(2), RUSH(3), VOTE(4), SIGN(5), REGISTER(6), LOGOUT(7), REDPACK(8), OTHER(9),VALIDATE(10),PAY(11);
        private int type; 
        private SCENE(int type){
                this.type = type;  
        }  
	}

	private Collector() {
		// The handler calls back into handleMessage for MSG_ENDSENSOR and MSG_LAUNCH_HOOK.
		mHandler = new MessageHandler(this);
	}

	/**
	 * Reached through MSG_LAUNCH_HOOK with mode 0 or 1 chosen in processResult; works only above
	 * API 18, and any exception is dropped so a listener failure cannot reach the handler.
	 */
	final private void launchEventCollect(final int mode) {
		try {
			if (Build.VERSION.SDK_INT > 18) {
				onInitActivities(mode);
				if (mHooker.getMode() == 0)
					ErrorReporter.report();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Run after every sleep of the refresh thread; once the period has passed it clears the token
	 * and returns the CollectorUtils code to "1" with empty mid, tail and suffix.
	 */
	private void resetToken() {
		if (isTimeOut()) {
			token = "";
			CollectorUtils.setCode("1");
			CollectorUtils.setMid("");
			CollectorUtils.setTail("");
			CollectorUtils.setSuffix("");
		}
	}

	/**
	 * Period in ms is tokenPeriod times 2 minutes without a token and times 15 minutes with one: a
	 * period of "1" gives 120000 ms or 900000 ms. A non-numeric period throws
	 * NumberFormatException.
	 */
	private boolean isTimeOut() {
		if (mLastTokenMills == 0) {
			return false;
		}
		long period;
		String obj = CollectorUtils.getTokenPeriod();
		if (token.isEmpty()) {
			// token为空时使用较短的周期
			period = Long.parseLong(obj) * 2 * 60 * 1000;
		} else {
			period = Long.parseLong(obj) * 15 * 60 * 1000;
		}
		if (SystemClock.elapsedRealtime() - mLastTokenMills > period)
			return true;
		return false;
	}

	/**
	 * The listener is built once, a TouchTracker for mode 1 and an ActivityWatcherRegistry
	 * otherwise; later calls reuse it whatever mode they pass. The queue is not cleared here, so
	 * entries leave it only through the stop and destroy callbacks.
	 */
	private void onInitActivities(final int mode) {
		if (Build.VERSION.SDK_INT > 18) {
			if (mHooker == null) {
				mHooker = mode == 1 ? new TouchTracker(mode) : new ActivityWatcherRegistry(mode);
			}
			for (int i = 0; i < initActivities.size(); i++) {
				Activity activity = initActivities.get(i);
				mHooker.onActivityAdded(activity);
			}
			return;
		}

		if (Build.VERSION.SDK_INT < 17) {
			return;
		}
	}

	private final Application.ActivityLifecycleCallbacks sLifeCycle = new Application.ActivityLifecycleCallbacks() {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		}

		@Override
		public void onActivityStarted(Activity activity) {
			try {
				// Without a listener the activity is queued so that onInitActivities can attach it
				// later.
				if (isHookerReady()) {
					mHooker.onActivityAdded(activity);
				} else {
					initActivities.add(activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onActivityResumed(Activity activity) {
			try {
				// Records an event of type 5 carrying the activity's hash id; getNameId uses
				// Math.abs, which leaves Integer.MIN_VALUE negative, and the v >= 0 check drops
				// that case.
				String name = activity.getClass().getName();
				mCurrentActivityName = name;
				if (isHookerReady()) {
					int v = names != null ? names.get(mCurrentActivityName) : 0;
					EventRecord e = new EventRecord(SystemClock.uptimeMillis(), 5, 0, v, 0, 0, 0);
					if (v >= 0) {
						EventDispatcher2.getInstance().record(e);
					}
				}
				// Every resume also starts a token refresh once the period has elapsed.
				Collector.getInstance().checkRefreshToken();
			} catch (Exception e) {
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {

		}

		@Override
		public void onActivityStopped(Activity activity) {
			try {
				// Stop and destroy both detach the activity from the listener and drop it from the
				// pending queue.
				if (isHookerReady()) {
					mHooker.onActivityRemoved(activity);
				}
				if (initActivities.contains(activity)) {
					initActivities.remove(activity);
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			try {
				if (isHookerReady()) {
					mHooker.onActivityRemoved(activity);
				}
				if (initActivities.contains(activity)) {
					initActivities.remove(activity);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Created lazily, with the null test repeated under the class lock so that two racing callers
	 * build only one instance.
	 */
	public static Collector getInstance() {
		if (sCollector == null) {
			synchronized (Collector.class) {
				if (sCollector == null)
					sCollector = new Collector();
			}
		}
		return sCollector;
	}

	private boolean isHookerReady() {
		return mHooker != null;
	}

	private void checkRefreshToken() {
		if (isTimeOut()) {
			new InitRequestTask().execute();
		}
	}

	/**
	 * For each char, h ^= (h << 8) + (h >>> 3) + c, with int overflow wrapping. "A" gives 65; "AB"
	 * gives 65 ^ (16640 + 8 + 66) = 65 ^ 16714 = 16651.
	 */
	private int getNameId(String name) {
		int h = 0;
		char[] val = name.toCharArray();
		for (int i = 0; i < val.length; i++) {
			h ^= (h << 8) + (h >>> 3) + val[i];
		}
		return Math.abs(h);
	}

	/**
	 * Reads the activities declared in the manifest; any failure returns null, including a package
	 * whose activities array is null, since the NullPointerException is caught.
	 */
	private HashMap<String, Integer> collectActivities(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			ActivityInfo[] activities = info.activities;
			HashMap<String, Integer> names = new HashMap<String, Integer>();
			for (int i = 0; i < activities.length; i++) {
				names.put(activities[i].name, getNameId(activities[i].name));
			}
			return names;
		} catch (Exception e) {

		}

		return null;
	}

	/**
	 * Builds "name--id"; past 100 chars it keeps only the part from the last dot, dot included.
	 * For a name without a dot, substring(-1) throws and the long form is kept.
	 */
	private String getCurrentPageInfo() {
		if (TextUtils.isEmpty(mCurrentActivityName)) {
			return "";
		}

		try {
			String name = mCurrentActivityName;
			int id = names != null ? names.get(name) : 0;
			String ret = name + "--" + id;
			if (ret.length() > 100) {
				try {
					ret = name.substring(name.lastIndexOf(".")) + "--" + id;
				} catch (Exception e) {
				}
			}

			return ret;
		} catch (Exception e) {

		}
		return "";
	}

	/**
	 * Only the first call with a non-null context does anything. Below API 14 it throws, since
	 * lifecycle callbacks need that level. context is set before the other steps, so a failure
	 * part way through still blocks a second init.
	 */
	public synchronized void init(Application context, String appCode, String env) {
		if (this.context != null) {
			return;
		}
		if (context == null) {
			return;
		}
		if (Build.VERSION.SDK_INT < 14) {
			throw new RuntimeException("unsupport os version");
		}

		try {
			this.context = context;
			this.appCode = appCode;
			uuid = CollectorUtils.getUuid(context);
			String baseUrl = "";

			// The chosen base URL goes into CollectorUtils, where makeRequest, the uploads and
			// postPageInfo read it back.
			if (env.equalsIgnoreCase("")) {
				baseUrl = "sit.service.example";
			} else if (env.equalsIgnoreCase("")) {
				baseUrl = "";
			} else if (env.equalsIgnoreCase("")) {
				baseUrl = "pre.service.example";
			} else if (env.equalsIgnoreCase("")) {
				baseUrl = "poc.service.example";
			} else {
				baseUrl = "";
			}
			CollectorUtils.setBaseUrl(baseUrl);
			URL_INIT_PATTERN = String.format("", baseUrl) + "/androidInit.json" + URL_EXT;

			// EventDispatcher2 exists before the lifecycle callbacks are registered, so a resume
			// can already record. The refresh thread starts last, after uuid, base URL, names and
			// device id are stored.
			CollectorUtils.setSessionStart(0);
			EventDispatcher2.getInstance();
			this.context.registerActivityLifecycleCallbacks(sLifeCycle);

			CollectorUtils.setTokenTime(System.currentTimeMillis());
			names = collectActivities(this.context);
			CollectorUtils.setDeviceId(CollectorUtils.getDeviceId(this.context));
			new TokenRefreshThread().start();
		} catch (Exception e) {
		}
	}

	/**
	 * True only when more than 5000 ms have passed since the last request was stamped.
	 */
	private boolean canSendInitRequest() {
		return (System.currentTimeMillis() - mLastRequestMills) > HTTP_TIME_OUT;
	}

	/**
	 * Shares the instance lock with processResult. Returns "REJECT" inside the 5 s window, the
	 * body on HTTP 200, and null otherwise or on failure. The stamp is set before sending, so
	 * failed attempts also count.
	 */
	private synchronized String makeRequest() {
		if (!canSendInitRequest()) {
			return "REJECT";
		}

		mLastRequestMills = System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			JSONObject obj = new JSONObject();
			if (context != null) {
				obj.put("", CollectorUtils.getDeviceTag());
				int[] ret = CollectorUtils.getScreenSize(context);
				obj.put("", ret[0]);
				obj.put("", ret[1]);
				obj.put("", CollectorUtils.getUserId(context));
			}
			obj.put("model", CollectorUtils.getModel());
			obj.put("apiLevel", CollectorUtils.getApiLevel());
			obj.put("uuid", uuid);
			obj.put("", "2.6.6");
			obj.put("", String.valueOf(CollectorUtils.getTimeOffset()));
			obj.put("display", android.os.Build.DISPLAY);
			obj.put("appname", CollectorUtils.getAppName(context));
			obj.put("reqT", System.currentTimeMillis());
			obj.put("pid", android.os.Process.myPid());

			// The JSON is passed through CollectorUtils.encode and Base64 without line wrapping,
			// then gets its checksum appended; the whole string is URL-encoded into the ext
			// parameter.
			byte[] input = CollectorUtils.encode(obj.toString(), "").getBytes("utf-8");
			String data = Base64.encodeToString(input, Base64.NO_WRAP);
			String ret = CollectorUtils.checksum(data.getBytes("utf-8"));

			StringBuffer buf = new StringBuffer();
			buf.append(data).append(ret);

			// Rebuilt on each call so that it follows the base URL currently stored in
			// CollectorUtils.
			URL_INIT_PATTERN = String.format("", CollectorUtils.getBaseUrl()) + "/androidInit.json" + URL_EXT;
			String url = String.format(URL_INIT_PATTERN, URLEncoder.encode(appCode, "UTF-8"), URLEncoder.encode(buf.toString(), "UTF-8"));

			URL targetUrl = new URL(url);
			conn = (HttpURLConnection) targetUrl.openConnection();
			conn.setReadTimeout(HTTP_TIME_OUT);
			conn.setConnectTimeout(HTTP_TIME_OUT);
			conn.setRequestMethod("GET");

			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				int len = -1;
				byte[] buffer = new byte[1024];
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				is.close();
				os.close();

				// Decoded with the platform default charset.
				return new String(os.toByteArray());
			}
		} catch (Exception e) {
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return null;
	}

	/**
	 * An empty or null result clears the request stamp so the next call is not rejected, resets
	 * code and token, and still starts the listener in mode 0. "REJECT" changes nothing. A missing
	 * JSON key throws and also ends in a mode 0 launch.
	 */
	private synchronized void processResult(String ret) {
		if (TextUtils.isEmpty(ret)) {
			mLastRequestMills = 0;
			CollectorUtils.setCode("1");
			token = "";
			mHandler.sendMessage(mHandler.obtainMessage(MSG_LAUNCH_HOOK, 0));
			return;
		} else if ("REJECT".equals(ret)) {
			return;
		}

		try {
			JSONObject obj = new JSONObject(ret);
			String code = obj.getString("code");
			boolean collectFlag = obj.getBoolean("collectFlag");
			token = obj.getString("token");
			String uuid = obj.getString("uuid");
			String guid = obj.getString("guid");
			if (obj.has("")) {
				int interval = obj.getInt("");
				CollectorUtils.setInterval(interval);
			}
			CollectorUtils.setCollectNum(obj.getString("collectNum"));

			// guid must be at least 36 chars long: the char at index 33 is the flag and indexes 34
			// to 35 the seed. Code "200" with flag "1" saves the DataStore and schedules
			// MSG_ENDSENSOR 60 s later.
			String flag = guid.substring(33, 34);
			String seed = guid.substring(34, 36);
			if ("200".equals(code) && flag.equals("1")) {
				CollectorUtils.setSeed(seed);
				if (context != null) {
					DataStore.getInstance(context).save();
					mHandler.sendEmptyMessageDelayed(MSG_ENDSENSOR, 60 * 1000);
				}
			}

			// uuid is split at [0,2) code, [2,10) mid, [10,20) tail, [20,23) suffix and an
			// optional index 23 page flag; a uuid shorter than 23 chars throws into the catch. The
			// listener mode is 1 when flag 16 is enabled, and mLastTokenMills starts the timeout
			// clock.
			if ("200".equals(code) && collectFlag) {
				String code_ = uuid.substring(0, 2);
				String mid = uuid.substring(2, 10);
				String tail = uuid.substring(10, 20);
				String suffix = uuid.substring(20, 23);
				String pag = null;
				if (uuid.length() > 23)
					pag = uuid.substring(23, 24);

				CollectorUtils.setCode(code_);
				CollectorUtils.setMid(mid);
				CollectorUtils.setTail(tail);
				CollectorUtils.setSuffix(suffix);
				CollectorUtils.setTokenTime(System.currentTimeMillis());

				int v = 0;
				if (CollectorUtils.isFlagEnabled(16))
					v = 1;
				mHandler.sendMessage(mHandler.obtainMessage(MSG_LAUNCH_HOOK, v));

				mLastTokenMills = SystemClock.elapsedRealtime();
				if ("1".equals(pag)) {
					postPageInfo();
				}
			} else {
				// Code "96" marks a response that is not "200" or has collectFlag false; the token
				// read from it stays set.
				CollectorUtils.setCode("96");
			}
		} catch (Exception e) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_LAUNCH_HOOK, 0));
		}
	}

	/**
	 * InterruptedException only cuts a sleep short; the loop then resets an expired token and
	 * sends again.
	 */
	private class TokenRefreshThread extends Thread {
		public void run() {
			while (flag) {
				try {
					String json = makeRequest();
					processResult(json);
					long period = 0;
					String obj = CollectorUtils.getTokenPeriod();
					if (token.isEmpty()) {
						// token为空时使用较短的周期
						period = Long.parseLong(obj) * 2 * 60 * 1000;
					} else {
						period = Long.parseLong(obj) * 15 * 60 * 1000;
					}
					Thread.sleep(period);
				} catch (InterruptedException e) {
				} catch (Exception e) {
					e.printStackTrace();
				}

				resetToken();
			}
		}
	}

	/**
	 * POSTs params[0] as a form-encoded body with 10 s timeouts; the response is read and then
	 * discarded.
	 */
	class GinfoUploadTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			HttpURLConnection connection = null;
			DataOutputStream outputStream = null;

			try {
				String baseUrl = CollectorUtils.getBaseUrl();
				URL_AROUND_PATTERN = String.format("", baseUrl) + "/hmGinfo.gif";
				URL indirectUrl = new URL(URL_AROUND_PATTERN);
				connection = (HttpURLConnection) indirectUrl.openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setRequestProperty("Charset", "UTF-8");
				connection.setUseCaches(false);
				connection.setConnectTimeout(10 * 1000);
				connection.setReadTimeout(10 * 1000);
				connection.connect();
				outputStream = new DataOutputStream(connection.getOutputStream());
				outputStream.writeBytes(params[0]);
				outputStream.close();
				if (connection.getResponseCode() == 200) {
					InputStream inputStream = connection.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					int len = -1;
					byte[] buf = new byte[1024];
					while ((len = inputStream.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					out.flush();
					out.close();
					inputStream.close();
					String result = new String(out.toByteArray());
				}

			} catch (Exception e) {
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * A single request and process step off the calling thread, used by checkRefreshToken and by
	 * getMMDSData when no token is held.
	 */
	public class InitRequestTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			String result = makeRequest();
			processResult(result);
			return null;
		}
	}

	/**
	 * Exposed to WebView JavaScript, so it takes the raw scene number instead of a SCENE value.
	 */
	@JavascriptInterface
	public String getJSMMDS(int type) {
		return getMMDSData(type);
	}

	public String getMMDS(SCENE type) {
		return getMMDSData(type.type);
	}

	/**
	 * Keeps an existing context and adopts the given one only when none is set.
	 */
	public String getMMDS(Application context, SCENE type) {
		if (this.context == null && context != null) {
			this.context = context;
		}
		return getMMDSData(type.type);
	}

	/**
	 * Joins, with "...", the scene code, the event description stripped of ", " and brackets,
	 * appCode, uuid, a time token, pid, DataStore status, version code, SDK version, current time,
	 * user id and, under flag 64, page info. It encrypts the result with the sign key and returns
	 * token + "_._" + data + checksum. An empty token starts an async init, but this call still
	 * uses the empty token. On failure it returns token, "_._", whatever data was built and "_._".
	 */
	private String getMMDSData(int code) {
		String seed = "";
		String encodeData = "";
		try {
			if (TextUtils.isEmpty(appCode)) {
				// Fallback app code from the API level, e.g. "e_AppCode_28" on API 28.
				appCode = "e_AppCode_" + Build.VERSION.SDK_INT;
			}
			if (TextUtils.isEmpty(uuid) && context != null) {
				uuid = CollectorUtils.getUuid(context);
			}
			if (TextUtils.isEmpty(token)) {
				new InitRequestTask().execute();
			}
			// The time is shifted by the stored server offset before it becomes the time token and
			// the token time.
			long time = System.currentTimeMillis() - CollectorUtils.getTimeOffset();
			String timeToken = CollectorUtils.buildTimeToken(time, CollectorUtils.getTimeKey());
			CollectorUtils.setTokenTime(time);
			String eventData = EventDispatcher2.getInstance().describe();
			eventData=eventData.replace(", ", "").replace("[","").replace("]","");
			StringBuffer buf = new StringBuffer();
			buf.append(code).append("...");
			buf.append(eventData).append("...");
			buf.append(appCode).append("...");
			buf.append(uuid).append("...");
			buf.append(timeToken).append("...");
			buf.append(android.os.Process.myPid()).append("...");
			buf.append(DataStore.getInstance(context).getStatus()).append("...");
			buf.append(String.valueOf(CollectorUtils.getVersionCode())).append("...");
			buf.append("2.6.6").append("...");
			buf.append(System.currentTimeMillis()).append("...");
			buf.append(CollectorUtils.getUserId(context)).append("...");
			if (CollectorUtils.isFlagEnabled(64)) {
				buf.append(getCurrentPageInfo());
			}
			String signKey = CollectorUtils.getSignKey();
			encodeData = CollectorUtils.encrypt(buf.toString(), signKey);
			String ret = CollectorUtils.checksum(encodeData.getBytes("utf-8"));
			StringBuffer sb = new StringBuffer();
			sb.append(seed).append(token).append("_._");
			sb.append(encodeData).append(ret);
			return sb.toString();
		} catch (Exception e) {
		}
		StringBuffer sb = new StringBuffer();
		sb.append(seed).append(token).append("_._");
		sb.append(encodeData).append("_._");
		sb.append("");
		return sb.toString();
	}

	/**
	 * Requires a context. It builds a JSON of token, ids, DataStore data and status, and device
	 * details, then encodes, Base64-encodes and checksums it. The DataStore is flushed only on
	 * success; on error the partial output gets "_._" and the Base64 of the exception text.
	 */
	public String getGYRDATA() {
		String encodeData = "";
		String ret = "";
		try {
			if (context == null) {
				throw new RuntimeException("context is null");
			}
			if (TextUtils.isEmpty(uuid)) {
				uuid = CollectorUtils.getUuid(context);
			}
			JSONObject obj = new JSONObject();
			obj.put("token", token);
			obj.put("dfpToken", CollectorUtils.getDfpToken(context));
			obj.put("uuid", uuid);
			obj.put("data", DataStore.getInstance(context).getData());
			obj.put("", CollectorUtils.getDeviceId(context));
			obj.put("", CollectorUtils.getUserId(context));
			obj.put("", CollectorUtils.getSimState(context));
			obj.put("", CollectorUtils.getNetworkType(context));
			obj.put("status", DataStore.getInstance(context).getStatus());
			obj.put("model", CollectorUtils.getModel());

			byte[] input = CollectorUtils.encode(obj.toString(), "").getBytes("utf-8");
			encodeData = Base64.encodeToString(input, Base64.NO_WRAP);
			ret = CollectorUtils.checksum(encodeData.getBytes("utf-8"));

			StringBuffer buf = new StringBuffer();
			buf.append(encodeData).append(ret).append("");

			DataStore.getInstance(context).flush();

			return buf.toString();
		} catch (Exception e) {
			StringBuffer buf = new StringBuffer();
			buf.append(encodeData).append(ret).append("_._");
			buf.append(Base64.encodeToString(e.toString().getBytes(), Base64.NO_WRAP));
			buf.append("");
			return buf.toString();
		}
	}

	public boolean isMainThread() {
		return Looper.getMainLooper() == Looper.myLooper();
	}

	/**
	 * Does nothing on the main thread; processResult calls it from the background request threads.
	 * The query values are appended without URL encoding.
	 */
	private void postPageInfo() {
		if (isMainThread()) {
			return;
		}
		StringBuilder builder = new StringBuilder();
		String baseUrl = CollectorUtils.getBaseUrl();
		String pageInfoUrl = String.format("", baseUrl) + "/pageInfo/pageInfo.json";
		builder.append(pageInfoUrl).append("?channel=2&bundleName=").append(CollectorUtils.getAppName(context));
		builder.append("&bundleId=").append(context.getPackageName());
		builder.append("&userId=").append(CollectorUtils.getUserId(context));
		if (TextUtils.isEmpty(uuid)) {
			uuid = CollectorUtils.getUuid(context);
		}
		builder.append("&uuid=").append(uuid);
		String url = builder.toString();
		PageInfoReporter.send(url, names);
	}

	/**
	 * MSG_ENDSENSOR, when collection is enabled, clears the sending flag and uploads "data=" plus
	 * the URL-encoded getGYRDATA output. MSG_LAUNCH_HOOK carries the listener mode as an Integer
	 * in obj.
	 */
	@Override
	public void handleMessage(Message m) {
		try {
			switch (m.what) {
			case MSG_ENDSENSOR:
				if (CollectorUtils.isCollectEnabled()) {
					CollectorUtils.setSending(false);
					Collector instance = Collector.getInstance();
					String data = instance.getGYRDATA();
					StringBuffer buf = new StringBuffer();
					String uploadData = "data=" + URLEncoder.encode(data, "utf-8");
					buf.append(uploadData);
					new GinfoUploadTask().execute(buf.toString());
				}
				break;
			case MSG_LAUNCH_HOOK:
				launchEventCollect((Integer) m.obj);
				break;
			};
		} catch (Exception e) {
		}
	}
}
