/*
 * Shows a dialog for applying to return one product card carried in a chat message, then submits
 * the application and reports the outcome through SendMsgListener. showView decodes the message's
 * template JSON into msgContentBean, fills the product, refund amount, quantity and refund-method
 * views, and opens the dialog. Tapping the reason row opens an AlterationCauseDialogHelper, and
 * the reason picked there is stored in retReasonCode and returnDesc. The commit button checks that
 * both are set, builds an AlterationApplyParm and hands it to SubmitAlterationApplyProcessor while
 * a touch-blocking loading overlay is shown. Either outcome sends a receipt message and closes the
 * dialog, and closeView clears the chosen reason so the next showing starts empty.
 */
package com.mivaro.mobile.yunxin.ui.helper.aftersale;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.bean.robot.AlterationApplyParm;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.helper.BaseDialogHelper;
import com.mivaro.mobile.yunxin.ui.network.logical.SubmitAlterationApplyProcessor;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.view.common.LoadingView;
import com.mivaro.mobile.yunxin.ui.view.template.ProductItemView;

import java.util.List;

public class AlterationApplyDialogHelper extends BaseDialogHelper implements View.OnClickListener{
    protected static final String TAG = "AlterationApplyDialogHelper";
    public static ChangeQuickRedirect changeQuickRedirect;
    private View contentView;
    private Button commitBtn;
    private RelativeLayout refundProductCauseLayout;
    private ImageView closeIv;
    private TextView refundProductPriceTV;
    private TextView refundProductPriceDotTV;
    private TextView refundProductPriceYTV;
    private TextView refundProductCauseTV,refundProductNumTV;
    private TextView refundProductMethodTV;
    private ProductItemView productView;
    private SendMsgListener onSendMsgListener;
    private AlterationCauseDialogHelper causeDialogHelper;
    /**
     * Empty until a reason is picked in the cause dialog. commit refuses to submit while this or
     * returnDesc is empty, and closeView resets both to empty.
     */
    private String retReasonCode = "";
    private String returnDesc = "";
    /**
     * Decoded from the current message in showView. refreshView, showCauseDialog and commit all
     * read the event card of its dialog.
     */
    private Template2MsgEntity msgContentBean;
    private LoadingView yxViewLoading;
    /**
     * The message currently shown; its message id goes into the submitted AlterationApplyParm.
     */
    private MsgEntity mEntity;
    /**
     * Overlay laid over the form while a submission runs; hidden again by either processor
     * callback.
     */
    private View mLoadView;

    public AlterationApplyDialogHelper(Activity context, SendMsgListener sendMsgListener) {
        super(context);
        this.onSendMsgListener = sendMsgListener;
        initView();
    }

    @Override
    public View setContentView() {
        // PatchProxy asks whether a replacement is registered through changeQuickRedirect. When
        // isSupported is true, its result is returned and the body below is skipped. Most methods
        // in these files start with the same guard.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31007, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflated with no parent and kept in contentView, because initView and isDataNull read it
        // afterwards.
        contentView = LayoutInflater.from(mThat).inflate(R.layout.dialog_alteration_apply, null);
        return contentView;
    }

    /**
     * Each call replaces the decoded bean and refreshes the views before opening, so reopening
     * with another message shows that message's card. If the bean, its dialog or its card is null,
     * refreshView leaves the views as they were and the dialog still opens.
     */
    public void showView(MsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{msgEntity}, this, changeQuickRedirect, false, 31008, new Class[]{MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        mEntity = msgEntity;
        msgContentBean = Template2MsgHelper.decodeTemplateFromJsonStr(msgEntity.getMsgContent());
        refreshView();
        showDialog();
    }

    /**
     * Reads contentView directly, so it relies on setContentView having inflated the layout before
     * the constructor calls it.
     */
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31009, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        productView = (ProductItemView) contentView.findViewById(R.id.product_view);
        refundProductNumTV = (TextView) contentView.findViewById(R.id.refund_product_num);
        refundProductPriceTV = (TextView) contentView.findViewById(R.id.refund_product_price);
        refundProductPriceDotTV = (TextView) contentView.findViewById(R.id.refund_product_price_dot);
        refundProductPriceYTV = (TextView) contentView.findViewById(R.id.refund_product_price_y);
        refundProductMethodTV = (TextView) contentView.findViewById(R.id.refund_product_method);

        refundProductCauseTV = (TextView) contentView.findViewById(R.id.refund_product_cause);
        closeIv = (ImageView) contentView.findViewById(R.id.close);
        closeIv.setOnClickListener(this);
        refundProductCauseLayout = (RelativeLayout) contentView.findViewById(R.id.refund_product_cause_layout);
        refundProductCauseLayout.setOnClickListener(this);
        commitBtn = (Button) contentView.findViewById(R.id.commit_btn);
        commitBtn.setOnClickListener(this);


        //初始化loading相关
        yxViewLoading = (LoadingView) contentView.findViewById(R.id.yx_view_loading);
        mLoadView = (RelativeLayout) contentView.findViewById(R.id.loading_layout);
        // Consuming every touch stops taps from reaching the form underneath while a submission is
        // running, so the commit button cannot be pressed again mid-request.
        mLoadView.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mLoadView.setVisibility(View.GONE);
    }

    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31010, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(mLoadView!=null&&yxViewLoading!=null){
            // Skipping when the overlay is already visible avoids restarting the loading animation
            // on a repeated call.
            if(!mLoadView.isShown()){
                mLoadView.setVisibility(View.VISIBLE);
                yxViewLoading.show();
            }
        }
    }

    private void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31011, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(mLoadView!=null){
            mLoadView.setVisibility(View.GONE);
        }
    }

    private void refreshView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31012, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(isDataNull())return;

        Template2MsgEntity.EventCardObj cardObj = msgContentBean.getDialog().getEventCardObj();
        productView.setData(cardObj);
        // The currency sign is shown only when this amount string is non-empty.
        String xm = cardObj.getReturnAmount();
        if (!TextUtils.isEmpty(xm)) {
            refundProductPriceYTV.setVisibility(View.VISIBLE);
            // The dot is escaped because split takes a regular expression, where a bare dot
            // matches any character. For "128.5" the integer view gets "128" and the decimal view
            // gets ".5"; for "128" there is no second part, so ".00" is shown.
            String[] split = xm.split("\\.");
            refundProductPriceTV.setText(split[0]);
            if(split.length==1){
                refundProductPriceDotTV.setText(".00");
            }else {
                refundProductPriceDotTV.setText("."+split[1]);
            }

        }else {
            // An empty amount hides the currency sign and clears the integer and decimal views.
            refundProductPriceYTV.setVisibility(View.GONE);
            refundProductPriceTV.setText("");
            refundProductPriceDotTV.setText("");
        }
        String amount = cardObj.getQuantity();
        int index = 0;
        // A quantity such as "2.0" is cut at the dot to "2", and the prefix below turns it into
        // "x2".
        if (!TextUtils.isEmpty(amount) && amount.contains(".")) {
            index = amount.indexOf(".");
            amount = amount.substring(0, index);
        } else {
            amount = "";
        }
        amount = "x"+amount;
        refundProductNumTV.setText(amount);
        refundProductMethodTV.setText(cardObj.getRefundFlagDesc());
    }

    private void showCauseDialog(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31013, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(isDataNull())return;
        // The reason picker is built once, on the first tap, from the reasons of the card shown at
        // that moment, and is reused on later taps.
        if(causeDialogHelper==null){
            List<Template2MsgEntity.EventCardObj.ReturnReasonsBean> returnReasons = msgContentBean.getDialog().getEventCardObj().getReturnReasons();
            causeDialogHelper = new AlterationCauseDialogHelper(mThat, returnReasons, new AlterationCauseDialogHelper.CallBackListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void checkCause(Template2MsgEntity.EventCardObj.ReturnReasonsBean bean) {
                    if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 31020, new Class[]{Template2MsgEntity.EventCardObj.ReturnReasonsBean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Both the code and the text are kept, because commit sends both and requires
                    // each to be non-empty.
                    retReasonCode = bean.getRetReasonCode();
                    returnDesc = bean.getReturnDesc();
                    refundProductCauseTV.setText(bean.getReturnDesc());
                }

                @Override
                public void close() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31021, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Closing the reason picker also closes this apply dialog and clears any
                    // chosen reason.
                    closeView();
                }
            });
        }
        causeDialogHelper.showDialog();

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 31014, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int i = v.getId();
        if (i == R.id.close) {
            closeView();
        } else if (i == R.id.refund_product_cause_layout) {
            showCauseDialog();
        } else if (i == R.id.commit_btn) {
            commit();
        }
    }

    private void commit(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31015, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(isDataNull())return;
        // Nothing is sent until a reason has been chosen; the toast asks the user to pick a return
        // reason.
        if(TextUtils.isEmpty(returnDesc)||TextUtils.isEmpty(retReasonCode)){
            showToast("请选择您的退货原因!");
            return;
        }
        YXUserInfo userInfo = YunxinChatConfig.getInstance(mThat).getUserInfo();
        // Without user info from YunxinChatConfig, nothing is submitted and no message is shown.
        if(userInfo==null)return;
        Template2MsgEntity.EventCardObj cardObj = msgContentBean.getDialog().getEventCardObj();
        // Combines the card's order ids, quantity and refund amount with the message id, the
        // user's customer number and the chosen reason code and text.
        AlterationApplyParm parm = new AlterationApplyParm(cardObj.getOmsOrderId(),cardObj.getOmsOrderItemId(),mEntity.getMsgId(),userInfo.custNum,cardObj.getQuantity(),cardObj.getReturnAmount(),retReasonCode,returnDesc);
        post(parm);
    }

    private void post(AlterationApplyParm parm){
        if (PatchProxy.proxy(new Object[]{parm}, this, changeQuickRedirect, false, 31016, new Class[]{AlterationApplyParm.class}, Void.TYPE).isSupported) {
            return;
        }
        // The overlay goes up before the request is created, so input stays blocked until success
        // or error hides it.
        showLoading();
        SubmitAlterationApplyProcessor processor = new SubmitAlterationApplyProcessor(mThat, msgContentBean, parm, new SubmitAlterationApplyProcessor.ApplyProcessorBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success(String showContain, String applyTab, String orderId, String applyNo) {
                if (PatchProxy.proxy(new Object[]{showContain, applyTab, orderId, applyNo}, this, changeQuickRedirect, false, 31022, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                hideLoading();
                showToast("提交成功");
                // The receipt is sent before the host's success message, and only the success path
                // passes showContain on.
                sendRobotReceiptMsgContent(true,applyTab,orderId,applyNo);
                if(onSendMsgListener!=null){
                    onSendMsgListener.senApplySuccessMsg(showContain);
                }
                // Closing here also wipes the chosen reason, so a later application starts with
                // none.
                closeView();
            }

            @Override
            public void error(String applyTab, String orderId, String applyNo) {
                if (PatchProxy.proxy(new Object[]{applyTab, orderId, applyNo}, this, changeQuickRedirect, false, 31023, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                hideLoading();
                showToast("提交失败");
                // A failure sends only a receipt marked unsuccessful; senApplySuccessMsg is not
                // called.
                sendRobotReceiptMsgContent(false,applyTab,orderId,applyNo);
                closeView();
            }
        });
        processor.post();
    }

    private void sendRobotReceiptMsgContent(boolean isSuccess,String applyTab,String orderId,String applyNo){
        if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), applyTab, orderId, applyNo}, this, changeQuickRedirect, false, 31017, new Class[]{Boolean.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a listener, the receipt content is neither built nor logged.
        if(onSendMsgListener!=null){
            String content = Template2MsgHelper.createRefundRobotReceiptMsgContent(isSuccess, applyTab, orderId, applyNo);
            SuningLog.i(TAG,content);
            onSendMsgListener.sendApplyReceipt(content);
        }
    }

    private void closeView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31018, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Besides dismissing, the selection is cleared both here and in the picker's adapter, so a
        // later showView does not carry over the previous reason.
        closeDialog();
        if(causeDialogHelper!=null){
            causeDialogHelper.resetCurrentCause();
        }
        retReasonCode = "";
        returnDesc = "";
        refundProductCauseTV.setText(null);
    }

    private boolean isDataNull(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31019, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True when anything that refreshView, showCauseDialog or commit dereferences is missing,
        // so those methods return early instead of failing.
        return contentView==null||mEntity==null||msgContentBean==null||msgContentBean.getDialog()==null||msgContentBean.getDialog().getEventCardObj()==null;
    }

    /**
     * Implemented by the host. senApplySuccessMsg receives the processor's showContain text after
     * a successful submit, and sendApplyReceipt receives the receipt content built for both
     * outcomes.
     */
    public static interface SendMsgListener{
        void senApplySuccessMsg(String s);
        void sendApplyReceipt(String s);
    }
}
