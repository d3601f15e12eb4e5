/*
 * Renders an after-sale change notification from a robot template message. showMessage decodes the
 * message content into mRobotMsg. initView then fills a vertical progress list from the dialog's
 * event records, along with the button tags and the title. initView is called both from findView
 * and after decoding. It does nothing until mRobotMsg is set, and showMessage calls it only once
 * findView has cached the views.
 */
package com.mivaro.mobile.yunxin.ui.view.message.aftersale;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.activity.adapter.AlterationProgressAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;
import com.mivaro.mobile.yunxin.ui.view.textview.CustomTagView;

import java.util.List;

/**
 * 变更通知样式
 */
public abstract class BaseAlterationMessageView extends BaseHeaderMessageView {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected static final String TAG = "BaseAlterationMessageView";
    protected TextView titleTv;
    protected TextView tagTv;
    protected RecyclerView progressRecyclerView;
    protected AlterationProgressAdapter progressAdapter;
    protected CustomTagView tagView;
    /**
     * Template decoded by the last accepted showMessage call. It is null until then, which makes
     * initView return without drawing.
     */
    private Template2MsgEntity mRobotMsg;

    public BaseAlterationMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Caches the card's child views, then calls initView. That call draws only if a template was
     * decoded before the views were found.
     */
    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        titleTv = (TextView) findViewById(R.id.title_tv);
        tagTv = (TextView) findViewById(R.id.tag_tv);
        progressRecyclerView = (RecyclerView) findViewById(R.id.progress_recycler_view);
        tagView = (CustomTagView) findViewById(R.id.tag);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // On the first findView no template exists yet, so setup waits for showMessage.
        if (mRobotMsg == null) {
            return;
        }
        // A new vertical layout manager and adapter are built on each call, so each decoded
        // template gets its own event-record list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        progressRecyclerView.setLayoutManager(linearLayoutManager);
        progressAdapter = new AlterationProgressAdapter(context, mRobotMsg.getDialog().getEventRecords());
        progressRecyclerView.setAdapter(progressAdapter);

        tagView.setOnItemClickListener(new CustomTagView.OnItemClickListener() {
            @Override
            public void onItemClick(Template2MsgEntity.BtnObj item) {

            }
        });
        // Clearing before adding keeps buttons from a previous message out of a reused view.
        tagView.clear();
        tagView.addItemList(mRobotMsg.getDialog().getBtnList());


        // Title is set only when the dialog has content segments, whose texts are joined in order.
        if (mRobotMsg.getDialog().getContent() != null && !mRobotMsg.getDialog().getContent().isEmpty()) {
            StringBuilder titleStringBuilder = new StringBuilder();
            for (Template2MsgEntity.StrObj strObj : mRobotMsg.getDialog().getContent()) {
                titleStringBuilder.append(strObj.getText());
            }
            titleTv.setText(titleStringBuilder);
        }
    }

    @Override
    public void showMessage(SuningBaseActivity context, MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> msgEntities, int position) {
        if (PatchProxy.proxy(new Object[]{context, msgEntity, conversationEntity, msgEntities, new Integer(position)}, this, changeQuickRedirect, false, 33232, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(context, msgEntity, conversationEntity, msgEntities, position);
        // Decoding happens only for a non-null server message that is a new robot message, has a
        // template whose init value is exactly "show", and sits at a position MessageUtils
        // accepts. Otherwise the view keeps only what the parent drew.
        if (!isServerMsg() || msgEntity == null || !msgEntity.isNewRobotMsg() || msgEntity.getRobotMsgTemplate() == null
                || !MessageUtils.checkMsgListParams(msgEntities, position)
                || !"show".equals(msgEntity.getRobotMsgTemplate().getInit())) {
            return;
        }
        // Replaces any template decoded earlier for this view.
        mRobotMsg = Template2MsgHelper.decodeTemplateFromJsonStr(msgEntity.getMsgContent());
        // If findView has not cached the views yet, drawing is left to the initView call inside
        // findView.
        if (progressRecyclerView != null) {
            initView();
        }
    }

    /**
     * No menu item ids are offered for this card.
     */
    @Override
    public int[] getMenuItems() {
        return new int[0];
    }
}
