/*
 * Looks up channel information for a customer and bank and delivers it to the Handler, folded into
 * a ChannelBizInfoEntity. post is a shortcut to get that passes empty strings for the other string
 * parameters and null for productsInfo. get builds a FindChannelTask from all fourteen values and
 * runs it. The listener stores the returned ChannelInfoEntity and its traceId in the held
 * ChannelBizInfoEntity, and the navigation flag picks which pair of message codes is used.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.FindChannelTask;

public class FindChannelProcessor {

    private static final String TAG = "FindChannelProcessor";
    private Context context;
    private Handler handler;
    /**
     * This entity comes from the caller and is changed in place on each successful result. If it
     * is null, it is created on the first success and then kept for later calls.
     */
    private ChannelBizInfoEntity mChannelBizInfoEntity;
    /**
     * The flag is read when the result arrives, not when the request starts, so it must be set
     * before the callback runs. When true, success sends 589859 and failure 589860; when false,
     * success sends 458755 and failure 458756.
     */
    private boolean mChannelNavigationFlag = false;

    public FindChannelProcessor(Context context, Handler handler, ChannelBizInfoEntity bizInfoEntity) {
        this.context = context;
        this.handler = handler;
        this.mChannelBizInfoEntity = bizInfoEntity;
    }

    /**
     * Returns this so the flag can be chained onto the constructor, e.g. new
     * FindChannelProcessor(c, h, e).setChannelNavigationFlag(true).post(...).
     */
    public FindChannelProcessor setChannelNavigationFlag(boolean channelNavigationFlag) {
        mChannelNavigationFlag = channelNavigationFlag;
        return this;
    }

    /**
     * The two arguments are swapped into get's order: labelCerCustomerCode becomes get's first
     * argument and bankCode its second.
     */
    public void post(String bankCode, String labelCerCustomerCode) {
        get(labelCerCustomerCode, bankCode, "", null, "",
                "", "", "", "", "", "", "", "", "");
    }

    public void get(String labelCerCustomerCode, String bankCode, String accountNumber,
                    ProductsInfoEntity productsInfo, String goodsName, String sbankOrderCode, String sbankCode,
                    String sbankExtendOne, String sbankExtendTwo, String sbankExtendThree,
                    String sbankExtendFour, String sbankExtendFive, String sbankExtendSix, String channelSource) {
        FindChannelTask task = new FindChannelTask(context);
        task.setParams(labelCerCustomerCode, bankCode, accountNumber, productsInfo, goodsName, sbankOrderCode,
                sbankCode, sbankExtendOne, sbankExtendTwo, sbankExtendThree, sbankExtendFour,
                sbankExtendFive, sbankExtendSix, channelSource);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> iSuningNetTask, SuningNetResult result) {
            // Checking getData here lets the success branch read channelInfo.traceId without a
            // null test. The CommonNetResult cast runs only after result has been found non-null
            // and successful.
            if (result == null || !result.isSuccess() || ((CommonNetResult) result).getData() == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                if (mChannelNavigationFlag) {
                    notifyResult(589860, null);
                } else {
                    notifyResult(458756, null);
                }
            } else {
                ChannelInfoEntity channelInfo = (ChannelInfoEntity) ((CommonNetResult) result).getData();
                SuningLog.i(TAG, "_fun#onResult:result success , channelInfo " + channelInfo);
                if (mChannelBizInfoEntity == null) {
                    mChannelBizInfoEntity = new ChannelBizInfoEntity();
                }
                mChannelBizInfoEntity.setChannelInfoEntity(channelInfo);
                mChannelBizInfoEntity.setTraceId(channelInfo.traceId);
                if (mChannelNavigationFlag) {
                    notifyResult(589859, mChannelBizInfoEntity);
                } else {
                    notifyResult(458755, mChannelBizInfoEntity);
                }
            }
        }
    };

    private void notifyResult(int what, ChannelBizInfoEntity obj) {
        if (handler != null) {
            if (obj != null) {
                Message message = handler.obtainMessage();
                message.what = what;
                message.obj = obj;
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(what);
            }
        }
    }

}
