/*
 * Requests product projection data for each entry of a list whose start/end fields are offsets
 * into a message's text. It then rewrites that message into a product-card message. run() posts
 * one request per entry, all through a single listener. Each success or failure re-runs
 * checkAllResultIsReturn. That method does nothing until every entry is marked requested and at
 * least one has a result. It then fills in text tips, builds a JSON array, saves type 226 and
 * fires an event.
 */
package com.mivaro.mobile.yunxin.ui.service.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseService;
import com.mivaro.mobile.yunxin.ui.bean.GoodsShadowResultEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.GetCommodityProjectionProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取服务器商品投影数据
 */
public class GetGoodsShadowMsgRunnable implements Runnable {
    private static final String TAG = "GetGoodsShadowMsgRunnable";
    private Context context;

    private MsgEntity msgEntity = null;

    private List<GoodsShadowResultEntity> mRequestGoodList = new ArrayList<GoodsShadowResultEntity>();

    public GetGoodsShadowMsgRunnable(Context context, List<GoodsShadowResultEntity> mRequestGoodList, MsgEntity msgEntity) {
        this.context = context;
        this.msgEntity = msgEntity;
        this.mRequestGoodList = mRequestGoodList;
    }

    /**
     * Success and failure are handled the same way. Either one re-examines the whole list, so the
     * merge is triggered by whichever callback finds the list complete.
     */
    private GetCommodityProjectionProcessor.OnGetCommodityProjectionListener listener = new GetCommodityProjectionProcessor.OnGetCommodityProjectionListener() {
        @Override
        public void onSuccess(GoodsShadowResultEntity result) {
            SuningLog.i(TAG, "_class#GetGoodsShadowMsgRunnable:onSuccess = " + result);
            checkAllResultIsReturn();
        }

        @Override
        public void onFailed(GoodsShadowResultEntity result) {
            SuningLog.i(TAG, "_class#GetGoodsShadowMsgRunnable:onFailed = " + result);
            checkAllResultIsReturn();
        }
    };

    /**
     * 检测是否所有的接口返回
     */
    private void checkAllResultIsReturn() {
        if (mRequestGoodList == null && mRequestGoodList.isEmpty()) {
            return;
        }
        try {
            // One entry not yet requested means answers are still outstanding. No successful entry
            // means there is nothing to show. Either case returns and leaves the message as it is.
            boolean allIsRequest = true;
            boolean hasRequestResult = false;
            for (GoodsShadowResultEntity item : mRequestGoodList) {
                if (!item.isRequest) {
                    allIsRequest = false;
                }
                if (item.requestResult) {
                    hasRequestResult = true;
                }
            }
            if (!allIsRequest || !hasRequestResult) {
                return;
            }
            // Entries must be in text order, because each tip is cut from one entry's end to the
            // next entry's start.
            String msgContent = msgEntity.getMsgContent();
            int requestSize = mRequestGoodList.size();
            for (int i = 0; i < requestSize; i++) {
                GoodsShadowResultEntity prevItem = null;
                int prevIndex = i - 1;
                if (prevIndex >= 0) {
                    prevItem = mRequestGoodList.get(prevIndex);
                }
                GoodsShadowResultEntity currentItem = mRequestGoodList.get(i);
                GoodsShadowResultEntity nextItem = null;
                int nextIndex = i + 1;
                if (requestSize > nextIndex) {
                    nextItem = mRequestGoodList.get(nextIndex);
                }

                // A successful first entry also takes the text before its start as its top tip.
                // Each successful entry takes the text from its end to the next entry's start, or
                // to the end of the message, as its bottom tip. For example, "ab[X]cd[Y]ef" with X
                // at 2–5 and Y at 7–10 gives X top "ab" and bottom "cd", and Y bottom "ef".
                if (currentItem.requestResult && currentItem.resultEntity != null) {
                    //对于该类型先做头尾判断，再取中间部分
                    if (0 == i) {
                        //头部
                        currentItem.resultEntity.setTopTip(msgContent.substring(0, currentItem.start));
                        //尾部
                        if (null == nextItem) {
                            currentItem.resultEntity.setBottomTip(msgContent.substring(currentItem.end, msgContent.length()));
                        } else {
                            currentItem.resultEntity.setBottomTip(msgContent.substring(currentItem.end, nextItem.start));
                        }
                    } else if (i == requestSize - 1) {
                        //尾部
                        currentItem.resultEntity.setBottomTip(msgContent.substring(currentItem.end, msgContent.length()));
                    } else {
                        //中间
                        if (null == nextItem) {
                            currentItem.resultEntity.setBottomTip(msgContent.substring(currentItem.end, msgContent.length()));
                        } else {
                            currentItem.resultEntity.setBottomTip(msgContent.substring(currentItem.end, nextItem.start));
                        }
                    }
                } else if (0 == i) {
                    //头部
                    if (nextItem != null && nextItem.resultEntity != null) {
                        // A failed first entry passes the leading text to the next entry's top
                        // tip.
                        nextItem.resultEntity.setTopTip(msgContent.substring(0, nextItem.start));
                    }
                } else if (i == requestSize - 1) {
                    //尾部
                    if (prevItem != null && prevItem.resultEntity != null) {
                        // A failed last entry stretches the previous entry's bottom tip to the end
                        // of the message, so it also covers the failed entry's text.
                        prevItem.resultEntity.setBottomTip(msgContent.substring(prevItem.end, msgContent.length()));
                    }

                } else {
                    //中间
                    if (prevItem != null && prevItem.resultEntity != null) {
                        // A failed middle entry likewise stretches the previous entry's bottom tip
                        // up to the next entry's start.
                        prevItem.resultEntity.setBottomTip(msgContent.substring(prevItem.end, nextItem.start));
                    }
                }
            }
            String text = "";
            StringBuilder builder = new StringBuilder();
            for (GoodsShadowResultEntity item : mRequestGoodList) {
                if (item.requestResult && item.resultEntity != null) {
                    // Only successful results become array elements. Each one is followed by a
                    // comma, and the final comma is trimmed below.
                    builder.append(listObjectToJsonString(item.resultEntity));
                    builder.append(",");
                }
                SuningLog.i(TAG, "checkAllResultIsReturn item = " + item);
            }

            text = builder.toString();
            if (text.endsWith(",")) {
                text = text.substring(0, text.length() - 1);
            }
            text = "[" + text + "]";
            SuningLog.w(TAG, "_class#checkAllResultIsReturn content = " + text);
            // msgContent keeps the original text and msgContent1 receives the array. The database
            // row, keyed by msg id, is updated with the same values before the event is posted.
            msgEntity.setMsgType("226");
            msgEntity.setMsgContent1(text);

            DataBaseManager.updateMessageTypeAndContent(context, "226", msgEntity.getMsgContent(), msgEntity.getMsgContent1(), msgEntity.getMsgId());

            doReciveMsgNotify(MsgAction.ACTION_COMMODITY_PROJECTION_MSG, msgEntity.getMsgId(), msgEntity);
        } catch (Exception e) {
            // Any exception, such as a substring offset outside the text, abandons the rest of the
            // update with only a warning.
            SuningLog.w(TAG, "_class#checkAllResultIsReturn:occurred exception");
        }
    }

    @Override
    public void run() {
        if (mRequestGoodList == null || mRequestGoodList.size() == 0 || msgEntity == null) {
            SuningLog.w(TAG, "_class#GetGoodsShadowMsgRunnable:invalid urls msg");
            return;
        }
        String cityCode = "025";

        if (context != null && context instanceof SuningBaseService) {
            SuningBaseService myActivity = (SuningBaseService) context;
            cityCode = getCityCode(myActivity);
            if (TextUtils.isEmpty(cityCode)) {
                cityCode = "025";
            }
        }

        for (int i = 0; i < mRequestGoodList.size(); i++) {
            // Each entry gets its own processor, and all of them share the one listener through
            // which their results come back.
            new GetCommodityProjectionProcessor(context, listener).post(mRequestGoodList.get(i), cityCode);
        }
    }

    /**
     * Wraps the message in a ReceiveMsgEvent with the given action and id, copies its chat type,
     * and posts the event through the EventNotifier singleton.
     */
    private void doReciveMsgNotify(MsgAction ACTION_MENU_DETAIL_MSG, String msgId, MsgEntity msgEntity) {
        ReceiveMsgEvent event = new ReceiveMsgEvent(ACTION_MENU_DETAIL_MSG, msgId);
        event.setMsgEntity(msgEntity);
        event.setChatType(msgEntity.getChatType());
        EventNotifier.getInstance().notifyEvent(event);
    }

    /**
     * Copies one product's fields, including the tips set above, into a JSON object. If a put
     * throws, the remaining fields are skipped and the partial object is still returned.
     */
    private String listObjectToJsonString(ProductEntity item) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("imageUrl", item.getImageUrl());
            obj.put("gName", item.getGName());
            obj.put("hot", item.getHot());
            obj.put("qualityStar", item.getQualityStar());
            obj.put("price", item.getPrice());
            obj.put("gUrl", item.getGUrl());
            obj.put("topTip", item.getTopTip());
            obj.put("bottomTip", item.getBottomTip());
        } catch (Exception e) {
            SuningLog.i(TAG, "_fun#listObjectToJsonString:" + e);
        }
        return obj.toString();
    }

    public static String getCityCode(SuningBaseService mActivity) {
        return "";
    }
}
