/*
 * Shows a list of return reasons and reports the one tapped through CallBackListener. The
 * constructor keeps the reasons and listener, then initView sets the order_list_right_in and
 * order_list_right_out animations and a fully transparent background. It also sets up a vertical
 * RecyclerView backed by AlterationCauseAdapter and one close listener shared by the close icon
 * and the out_area layout. Picking a reason forwards it to checkCause and closes only this dialog;
 * closing instead calls close, so the caller can tear down its own dialog as well.
 * resetCurrentCause lets the caller clear the adapter's current selection between uses.
 */
package com.mivaro.mobile.yunxin.ui.helper.aftersale;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.activity.adapter.AlterationCauseAdapter;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.helper.BaseDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货原因选择
 */
public class AlterationCauseDialogHelper extends BaseDialogHelper {
    private static final String TAG = "AlterationCauseDialogHelper";
    public static ChangeQuickRedirect changeQuickRedirect;
    private View contentView;
    private ImageView closeIv;
    private RelativeLayout outAreaLayout;
    private RecyclerView causeRecyclerView;
    private AlterationCauseAdapter causeAdapter;
    /**
     * The empty list is replaced by the constructor's argument, which is handed to the adapter as
     * given.
     */
    private List<Template2MsgEntity.EventCardObj.ReturnReasonsBean> mOrderList = new ArrayList<>();
    private CallBackListener callBackListener;

    /**
     * Field initialisers, closeListener included, run as soon as super(activity) returns, so the
     * listener already exists when initView attaches it. mOrderList is set before initView because
     * the adapter is built from it.
     */
    public AlterationCauseDialogHelper(Activity activity, List<Template2MsgEntity.EventCardObj.ReturnReasonsBean> orderList, CallBackListener returnCauseCallBackListener) {
        super(activity);
        this.mOrderList = orderList;
        this.callBackListener = returnCauseCallBackListener;
        initView();
    }

    @Override
    public View setContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31024, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        contentView = LayoutInflater.from(mThat).inflate(R.layout.dialog_alteration_cause, null);
        return contentView;
    }

    /**
     * Does nothing when initView returned early and no adapter was built.
     */
    public void resetCurrentCause(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31025, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(causeAdapter!=null){
            causeAdapter.resetCurrentCause();
        }
    }

    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31026, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without an inflated layout, no views, listeners or adapter are created, which leaves
        // resetCurrentCause with nothing to reset.
        if (contentView == null)
            return;
        setAnim(R.anim.order_list_right_in, R.anim.order_list_right_out);
        // The colour has zero alpha, so the dialog's background is fully transparent.
        setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        closeIv = (ImageView) contentView.findViewById(R.id.close);
        closeIv.setOnClickListener(closeListener);
        outAreaLayout = (RelativeLayout) contentView.findViewById(R.id.out_area);
        outAreaLayout.setOnClickListener(closeListener);

        causeRecyclerView = (RecyclerView) contentView.findViewById(R.id.cause_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mThat);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        causeRecyclerView.setLayoutManager(linearLayoutManager);

        causeAdapter = new AlterationCauseAdapter(mThat, mOrderList, new AlterationCauseAdapter.CallBackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void checkCause(Template2MsgEntity.EventCardObj.ReturnReasonsBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 31027, new Class[]{Template2MsgEntity.EventCardObj.ReturnReasonsBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // After forwarding the pick, this dialog closes itself but does not call close(),
                // so the caller's dialog stays open showing the new reason.
                if(callBackListener!=null){
                    callBackListener.checkCause(bean);
                }
                closeDialog();
            }
        });
        causeRecyclerView.setAdapter(causeAdapter);

    }

    /**
     * Shared by the close icon and the out_area layout. Unlike picking a reason, it calls close()
     * first so the caller can close its dialog too.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 31028, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if(callBackListener!=null){
                callBackListener.close();
            }
            closeDialog();
        }
    };


    public static interface CallBackListener {
        void checkCause(Template2MsgEntity.EventCardObj.ReturnReasonsBean bean);
        void close();
    }
}
