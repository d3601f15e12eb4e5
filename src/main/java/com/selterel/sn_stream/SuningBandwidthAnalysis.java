/*
 * Runs a pre-publish upload test against a stream URL and turns its raw result into a
 * network-quality verdict. TestUpload builds a PrePublishTest whose events go to the inner
 * PrePublishTestEventHandler. That handler maps the result to one of this class's EVENT_MSG_*
 * codes, appends a loss percentage to the info text and passes a new Bundle to the tEvent callback
 * given to the constructor. The constructor's time is kept in timeset, which is both a test
 * argument and the base of the loss calculation.
 */
package com.selterel.sn_stream;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.prirara.live.PrePublishTest;
import com.prirara.utils.IEvent;

public class SuningBandwidthAnalysis {
	private final String TAG="SuningBandwidthAnalysis";
    public static final String EVENT_TAG = "event";
    public static final String EVENT_ARG1 = "arg1";
    public static final String EVENT_INFO = "info";
    public static final String EVENT_URL = "url";

    public static final int EVENT_MSG_NETWORK = 1; //网络状态

	public static final int EVENT_MSG_NETWORK_BEST= 100;
	public static final int EVENT_MSG_NETWORK_NORMAL= 101;
	public static final int EVENT_MSG_NETWORK_BAD= 102;
	
	public static final int EVENT_MSG_URL_NONE = -200;
	public static final int EVENT_MSG_ASSETS_ERROR = -201;
	public static final int EVENT_MSG_RTMP_OPEN_ERROR = -202;
	public static final int EVENT_MSG_RTMP_WRITE_ERROR = -203;
	
    
    private Context context=null;
    private tEvent mEventCallBack;
    /**
     * Passed to every test and multiplied by 23 to give the reference count that results are
     * measured against.
     */
    private int timeset=0;
    
    public SuningBandwidthAnalysis(tEvent mEventCallBack,Context context,int time)
    {
    	this.mEventCallBack=mEventCallBack;
    	this.context=context;
    	this.timeset=time;
    }
    
	/**
	 * Returns silently when url or the stored context is null, so no event reaches the callback
	 * from that call.
	 */
	public void TestUpload(String url, int countTime) {
		
		// 没有推流地址时不测试
		if (url == null) {
			return;
		}

		// 没有上下文时不测试
		if (context == null) {
			return;
		}
	
		PrePublishTest test = new PrePublishTest(
				new PrePublishTestEventHandler(), context);
		test.test( url, countTime,timeset);
				
	}
    
    // 定义事件响应回调接口
    class PrePublishTestEventHandler implements IEvent {
        @Override
        public void onEvent(Bundle bundle) {
        	
            // Events other than EVENT_MSG_NETWORK are ignored, and a network event is dropped when
            // no callback was supplied.
            int event = bundle.getInt(EVENT_TAG);

            if (event == EVENT_MSG_NETWORK) {
            	int result = bundle.getInt(EVENT_ARG1);
            	String info = bundle.getString(EVENT_INFO);
            	String url=bundle.getString(EVENT_URL);
            	Log.e(TAG,"result:"+result);
            	Log.e(TAG,"msgInfo:"+info);
            	Log.e(TAG,"url:"+url);
            	
            	if (mEventCallBack!=null) {
            		Log.e(TAG,"mEventCallBack:"+EVENT_MSG_NETWORK);
            		Bundle b=new Bundle();
            		b.putInt(EVENT_TAG, EVENT_MSG_NETWORK);
            		
            		// Results -2 to -5 become the negative error codes; any other value is treated
            		// as a count compared with timeset*23.
            		if (result==-2) b.putInt(EVENT_ARG1, EVENT_MSG_URL_NONE);
            		else if (result==-3) b.putInt(EVENT_ARG1, EVENT_MSG_ASSETS_ERROR);
            		else if (result==-4) b.putInt(EVENT_ARG1, EVENT_MSG_RTMP_OPEN_ERROR);
            		else if (result==-5) b.putInt(EVENT_ARG1, EVENT_MSG_RTMP_WRITE_ERROR);
            		else {
            			// Example with timeset 10, so the reference is 230: result 250 gives count
            			// -20, so 0% and BEST; result 200 gives 30/230, about 13%, NORMAL; result
            			// 150 gives 80/230, BAD.
            			int count = SuningBandwidthAnalysis.this.timeset*23 - result;	
            	        if (count <= 0) {
            	            info += (" 丢包率:0%");
            	            b.putInt(EVENT_ARG1, EVENT_MSG_NETWORK_BEST);
            	        } else {

            	            float percent = (float) count / (float) (SuningBandwidthAnalysis.this.timeset*23);
            	            // The int cast truncates the shown percentage, so 0.3478 prints as
            	            // 34%.
            	            int p = (int) (percent * 100);
            	            info += (" 丢包率:" + p + "%");
            	            if (percent <= 0.2) {
            	                b.putInt(EVENT_ARG1, EVENT_MSG_NETWORK_NORMAL);
            	            } else {
            	                b.putInt(EVENT_ARG1, EVENT_MSG_NETWORK_BAD);
            	            }
            	        }
            		} 	
            		b.putString(EVENT_INFO, info);
            		b.putString(EVENT_URL, url);
            		mEventCallBack.onEvent(b);
            	}
            }	
        }
    }
}
