/*
 * Wraps the iFlytek speech recognizer for Mandarin dictation and turns its JSON results into plain
 * text. The constructor creates the shared SpeechUtility once per process and one recognizer for
 * this helper. startListening applies the parameters before each session, stopListening and
 * cancelListening end the session, and destroy releases the recognizer. parseIatResult is static
 * and joins the first candidate word of each slot into one string.
 */
package com.mivaro.mobile.yunxin.ui.helper.media;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceRecognizerHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SpeechRecognizer mRecognizer;
    /**
     * Only logs the init code; nothing else in this class checks whether init failed.
     */
    private InitListener mInitListener = new InitListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onInit(int code) {
            if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 31127, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            SuningLog.d("YXChatRecordVoiceView", "SpeechRecognizer init() code = " + code);
        }
    };

    /**
     * mInitListener is set by its field initializer before this body runs, so createRecognizer
     * gets a non-null listener.
     */
    public VoiceRecognizerHelper(Context context) {
        initRecognizer(context);
    }

    private void initRecognizer(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 31120, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // SpeechUtility is global, so later helpers reuse the one already created.
        if (SpeechUtility.getUtility() == null)
            SpeechUtility.createUtility(context, SpeechConstant.APPID + "=" + "YOUR_IFLYTEK_APP_ID");
        mRecognizer = SpeechRecognizer.createRecognizer(context, mInitListener);
    }

    /**
     * 开始听
     */
    public void startListening(RecognizerListener recognizerListener) {
        if (PatchProxy.proxy(new Object[]{recognizerListener}, this, changeQuickRedirect, false, 31121, new Class[]{RecognizerListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Parameters are set again before each session, so a change in setParam applies from the
        // next call.
        if (mRecognizer != null) {
            setParam();
            mRecognizer.startListening(recognizerListener);
        }
    }

    /**
     * 停止听
     */
    public void stopListening() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31122, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both end methods do nothing when the recognizer was not created.
        if (mRecognizer != null) {
            mRecognizer.stopListening();
        }
    }

    /**
     * 取消听
     */
    public void cancelListening() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31123, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mRecognizer != null) {
            mRecognizer.cancel();
        }
    }

    /**
     * 参数设置
     */
    private void setParam() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31124, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 中文
        mRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 普通话
        mRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");

        //设置结果返回格式，目前支持json,xml以及plain 三种格式，其中plain为纯听写文本内容
        mRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 静音超时时间，即用户多长时间不说话则当做超时处理
        mRecognizer.setParameter(SpeechConstant.VAD_BOS, "10000");
        // 后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mRecognizer.setParameter(SpeechConstant.VAD_EOS, "10000");
        mRecognizer.setParameter(SpeechConstant.ASR_PTT, "1");

        // Every session writes its audio to this same file name in the voice cache directory.
        String file = FilesUtils.cacheVoiceDirectory() + "/yunxin_audio.pcm";
        mRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, file);
    }

    public static String parseIatResult(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 31125, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // On malformed input the text gathered before the failure is returned, which can be empty.
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            // Example: {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} yields 你好.
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only index 0 of each cw array is read and other candidates are skipped; an empty
                // cw array ends parsing through the exception.
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31126, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // cancel drops any running session before destroy releases the recognizer.
        if (mRecognizer != null) {
            mRecognizer.cancel();
            mRecognizer.destroy();
        }
    }
}
