/*
 * Shows a logistics progress card in a chat: a title row, a tappable tracking number, and a
 * vertical list of tracking events backed by an AlterationProgressAdapter. The constructors run
 * initView, which inflates the layout, caches the child views and attaches an empty adapter.
 * initData then stores the message, picks the number to show and hands the event records to the
 * adapter. The shortcut button passes the stored message to ShowMoreClickListener, so the listener
 * sees whatever initData was last given. Each method body runs only when its PatchProxy check
 * reports the call as not supported.
 */
package com.mivaro.mobile.yunxin.ui.view.template;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.activity.adapter.AlterationProgressAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.style.ChatUrlClickSpan;
import com.mivaro.mobile.yunxin.ui.view.textview.EmojiTextView;

/**
 * 描述：物流进度卡片
 */

public class LogisticsProgressView extends LinearLayout {

    private static final String TAG = "LogisticsProgressView";
    /**
     * Passed to every PatchProxy.proxy check in this class; when a check reports the call as
     * supported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AlterationProgressAdapter mProgressAdapter;
    private RecyclerView mProgressRecyclerView;
    private TextView mTitleView;
    private EmojiTextView mExpressNoTv;
    private TextView mShortcutButton;
    private LinearLayout mMoreLayout, mTitleLayout;
    private ShowMoreClickListener mShowMoreClickListener;
    /**
     * Last message given to initData, kept even when it is null or has no dialog, so a shortcut
     * click reports the most recent bind.
     */
    private Template2MsgEntity mRobotMsg;

    public LogisticsProgressView(Context context) {
        this(context, null);
    }

    public LogisticsProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticsProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 33835, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        // Inflating with this view as root attaches the layout to the card, so the findViewById
        // calls below search its own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_logistics_progress, this);
        mTitleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        mTitleView = (TextView) view.findViewById(R.id.title_tv);
        mExpressNoTv = (EmojiTextView) view.findViewById(R.id.express_no_tv);
        mShortcutButton = (TextView) view.findViewById(R.id.shortcut_button);
        mMoreLayout = (LinearLayout) view.findViewById(R.id.more_layout);
        mProgressRecyclerView = (RecyclerView) view.findViewById(R.id.progress_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mProgressRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data; initData supplies the event records later.
        mProgressAdapter = new AlterationProgressAdapter(context, null);
        mProgressRecyclerView.setAdapter(mProgressAdapter);
        mShortcutButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33842,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The listener is read when the click happens, so it may be set at any time after
                // construction.
                if (mShowMoreClickListener != null) {
                    mShowMoreClickListener.onClick(mRobotMsg);
                }
            }
        });
    }


    public void initData(Template2MsgEntity robotMsg) {
        if (PatchProxy.proxy(new Object[]{robotMsg}, this, changeQuickRedirect, false, 33836,
                new Class[]{Template2MsgEntity.class}, void.class).isSupported) {
            return;
        }
        // Stored before the null checks so that a later shortcut click reflects this call even
        // when nothing gets rendered.
        mRobotMsg = robotMsg;
        if (robotMsg == null || robotMsg.getDialog() == null) {
            return;
        }
        String packageCode = "";
        // With package code P1 and shipment number S9 the card shows S9; with only P1 it shows P1;
        // with neither, the number view is left untouched.
        if(!TextUtils.isEmpty(robotMsg.getDialog().getPackageCode())){
            packageCode = robotMsg.getDialog().getPackageCode();
        }
        // 运单号优先于包裹号
        if(!TextUtils.isEmpty(robotMsg.getDialog().getShipmentNO())){
            packageCode =robotMsg.getDialog().getShipmentNO();
        }
        if(!TextUtils.isEmpty(packageCode)){
            // The cast requires the view's context to be a SuningBaseActivity, and the span covers
            // the whole number, so a tap anywhere on it reaches ChatUrlClickSpan.
            ChatUrlClickSpan clickNoSpan = new ChatUrlClickSpan(((SuningBaseActivity)getContext()), true, packageCode, true, true);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(packageCode);
            spannableStringBuilder.setSpan(clickNoSpan, 0, packageCode.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mExpressNoTv.setText(spannableStringBuilder);
            // Without LinkMovementMethod the TextView would not pass touches to the clickable
            // span.
            mExpressNoTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Records go straight to the adapter; how it treats a null or long list is up to
        // AlterationProgressAdapter.
        mProgressAdapter.setData(robotMsg.getDialog().getEventRecords());
        // The more row is hidden on every bind, whatever the number of records.
        hideMoreBtnView();
    }

    public void hideTitleView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33837, new Class[0], void.class).isSupported) {
            return;
        }
        // GONE hides the whole title row and frees its space, not only the text.
        ViewUtils.setViewVisibility(mTitleLayout, GONE);
    }

    public void setTextTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 33838, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        ViewUtils.setViewText(mTitleView, title);
    }

    public void hideMoreBtnView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33839, new Class[0], void.class).isSupported) {
            return;
        }
        ViewUtils.setViewVisibility(mMoreLayout, GONE);
    }

    private boolean isShowMoreBtn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33840, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only while the adapter holds more records than its max item count and is not
        // already showing all of them.
        return mProgressAdapter.getDataSize() > mProgressAdapter.getMaxItem() && !mProgressAdapter.isShowAll();
    }


    public void showAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33841, new Class[0], void.class).isSupported) {
            return;
        }
        // Guards against the adapter not having been created; once it shows all records, the more
        // row has no further purpose and is hidden.
        if (mProgressAdapter != null) {
            mProgressAdapter.setIsShowAll(true);
            ViewUtils.setViewVisibility(mMoreLayout, GONE);
        }
    }

    public void setMoreClickListener(ShowMoreClickListener showMoreClickListener) {
        mShowMoreClickListener = showMoreClickListener;
    }

    /**
     * Callback for the shortcut button; it receives the message from the latest initData call,
     * which may be null.
     */
    public interface ShowMoreClickListener {
        void onClick(Template2MsgEntity robotMessageEntity);
    }


}
