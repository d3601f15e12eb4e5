/*
 * Builds RecyclerView items for shared text messages (CardMsgTextBean) in a group chat. When
 * setBaseActivity has supplied an activity, onSetData turns the message into spans through
 * ExpressionUtil, using the shared gifRes map. The touch and long-press listeners then switch
 * those clickable spans on and off, log the tap, and forward long presses to the base class
 * listener. Without an activity the text is shown as plain text and no listeners are attached.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.OnChatViewLongClickListener;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.bean.CardMsgTextBean;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItem;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.utils.ExpressionUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.style.ChatUrlClickSpan;

import java.util.HashMap;
import java.util.List;

public class GroupContentTextItemFactory extends BaseGroupRecyclerItemFactory<GroupContentTextItemFactory.ContentTextItem> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as an empty map; setGifRes swaps in the caller's map and ignores null, so
     * ExpressionUtil never receives null here.
     */
    private HashMap<String, GifResourseEntity> gifRes = new HashMap<>();
    /**
     * Null until setBaseActivity is called; while null, onSetData skips span building and attaches
     * no listeners.
     */
    private SuningBaseActivity baseActivity;
    /**
     * Returns false for null and for every type other than CardMsgTextBean.
     */
    @Override
    public boolean isTarget(Object o) {
        return o instanceof CardMsgTextBean;
    }

    public GroupContentTextItemFactory(OnChatViewLongClickListener mLongClickListener) {
        super(mLongClickListener);
    }
    public void setBaseActivity(SuningBaseActivity baseActivity){
        this.baseActivity = baseActivity;
    }

    @Override
    public ContentTextItem createAssemblyItem(ViewGroup parent) {
        // A registered Robust patch supplies the holder instead of the default construction.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 28996, new Class[]{ViewGroup.class}, ContentTextItem.class);
        if (result.isSupported) {
            return (ContentTextItem) result.result;
        }
        // Hands the text layout id to AssemblyRecyclerItem; mTvShareContent is filled in later by
        // onFindViews.
        return new ContentTextItem(R.layout.item_information_content_text,parent);
    }

    /**
     * 图片文字分享
     */
    public class ContentTextItem extends AssemblyRecyclerItem<CardMsgTextBean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView mTvShareContent;
        private Context mContext;

        ContentTextItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        public void onFindViews() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28997, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onFindViews();
            mTvShareContent = (TextView) itemView.findViewById(R.id.tv_share_content);
        }

        @Override
        public void onConfigViews(Context context) {
            // Kept for the holder's lifetime; onSetData does not read it.
            mContext = context;
        }

        @Override
        public void onSetData(int position, final CardMsgTextBean cardMsgTextBean) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), cardMsgTextBean}, this, changeQuickRedirect, false, 28998, new Class[]{Integer.TYPE, CardMsgTextBean.class}, Void.TYPE).isSupported) {
                return;
            }
            // Captured as final because the touch listener reads the bean again when it logs the
            // tap.
            final String dec = cardMsgTextBean.getDec();
            if (!TextUtils.isEmpty(dec)) {
                // The plain text is set first; when an activity is available, the span text set
                // below replaces it.
                mTvShareContent.setText(dec);
                if(baseActivity !=null){
                    String url = dec;
                    // If GoodsUrlUtil recognises a product link, its normalised URL is rendered
                    // instead of the raw text.
                    if (GoodsUrlUtil.checkIsGoodsUrl(url)){
                        url = GoodsUrlUtil.getGoodsUrl(url);
                    }
                    if (!TextUtils.isEmpty(url) && url.startsWith("www.")) {
                        url = "http://"+url;
                    }
                    SpannableStringBuilder spanStr = new SpannableStringBuilder(url);
                    // ExpressionUtil fills spanStr with expression and GIF spans and returns the
                    // clickable URL spans, which the listeners below toggle.
                    final List<ChatUrlClickSpan> urlClickSpans = ExpressionUtil.handlerMsgGifPhoto(baseActivity, gifRes, url, mTvShareContent, spanStr, true);
                    mTvShareContent.setText(spanStr);
                    mTvShareContent.setOnTouchListener(new View.OnTouchListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 29000, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                            if (result.isSupported) {
                                return ((Boolean) result.result).booleanValue();
                            }
                            // ACTION_DOWN turns the spans back on after a previous long press
                            // disabled them, and logs the tap. Returning false leaves the event to
                            // the TextView, so span clicks and long-press detection still work.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                setEnableClickSpan(urlClickSpans, true);
                                //兴趣组埋点
                                InterestGroupHidePointUtils.shareProductCardClickHidePoints(143110216, groupId, catalogId, cardMsgTextBean.getDec());
                            }
                            return false;
                        }
                    });
                    mTvShareContent.setOnLongClickListener(new View.OnLongClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean onLongClick(View view) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 29001, new Class[]{View.class}, Boolean.TYPE);
                            if (result.isSupported) {
                                return ((Boolean) result.result).booleanValue();
                            }
                            // Spans are disabled before the position is forwarded; they stay off
                            // until the next ACTION_DOWN re-enables them. Returning true consumes
                            // the long press.
                            setEnableClickSpan(urlClickSpans, false);
                            if(mLongClickListener != null){
                                mLongClickListener.onLongClicked(position);
                            }
                            return true;
                        }
                    });
                }
            } else {
                // An empty or null text clears the view, so a recycled row does not show the
                // previous message.
                mTvShareContent.setText("");
            }
        }

        private void setEnableClickSpan(List<ChatUrlClickSpan> spanList, boolean isClick) {
            if (PatchProxy.proxy(new Object[]{spanList, new Byte(isClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28999, new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // A null or empty list does nothing, and null entries are skipped.
            if (spanList != null && !spanList.isEmpty()) {
                for (ChatUrlClickSpan span : spanList) {
                    if (span != null) {
                        span.setIsClick(isClick);
                    }
                }
            }
        }
    }

    public void setGifRes(HashMap<String, GifResourseEntity> mGifRes) {
        // Passing null leaves the current map in place.
        if (mGifRes != null) {
            this.gifRes = mGifRes;
        }
    }

}
