/*
 * Adds a satisfaction rating row under messages from the server side, on top of the header message
 * view. findView binds the rating view and the content box, and showMessage returns early while
 * the rating view is null. showMessage then picks a display from the message's robot state. When a
 * rating is asked for, each button posts it through a new RobotGuidanceProcessor. A successful
 * reply updates both the view and the message's stored state. A bad rating may also open a web
 * page, whose callback shows a toast and closes the page.
 */
package com.mivaro.mobile.yunxin.ui.view.message;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.RobotGuidanceEntity;
import com.mivaro.mobile.yunxin.ui.network.logical.RobotGuidanceProcessor;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.view.message.robot.RobotEvaluationView;

import java.util.List;

/**
 * Abstract; a subclass's layout must contain robot_evaluate_view for any rating display to appear.
 */
public abstract class BaseRobotGuidanceMessageView extends BaseHeaderMessageView {

    private static final String TAG = "BaseRobotGuidanceMessageView";

    /**
     * Hook field for the Robust hot patch library; when a loaded patch reports isSupported, each
     * guarded method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 机器人回答结果为满意
     */
    public static final int ROBOT_GOOD = 1;
    /**
     * 机器人回答结果为不满意
     */
    public static final int ROBOT_BAD = 2;
    /**
     * 评价消息
     */
    public static final int ROBOT_EVALUATE_MSG = 3;

    /**
     * 机器人满意度评价 view
     */
    private RobotEvaluationView robotEvaluateView;

    /**
     * 整体内容框
     */
    private LinearLayout msgContent;

    public BaseRobotGuidanceMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the parent's views first, then the two views used here; a missing id leaves the field
     * null.
     */
    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33144, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        robotEvaluateView = findViewById(R.id.robot_evaluate_view);
        msgContent = findViewById(R.id.msg_content);
    }

    /**
     * Runs the parent binding, then for server messages only: ROBOT_GOOD and ROBOT_BAD show the
     * saved result, ROBOT_EVALUATE_MSG shows clickable buttons, and any other state hides the row.
     */
    @Override
    public void showMessage(final SuningBaseActivity activity, final MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> entities, final int position) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, conversationEntity, entities, new Integer(position)}, this, changeQuickRedirect, false, 33145, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msgEntity, conversationEntity, entities, position);

        // The listeners below capture activity and msgEntity, so both must be non-null before
        // anything is shown.
        if (!isServerMsg() || robotEvaluateView == null || msgEntity == null || activity == null) {
            return;
        }

        final int showType = msgEntity.getRobotState();

        // 由于评价view高度会比普通的cell的高度要高,所以这里判断下,防止上下或跟文本底部边界太紧.
        ViewUtils.setViewMinimumHeight(activity, msgContent, 82);

        // The minimum height set above holds for all three rating states; only the final else
        // branch resets it to 0.
        if (ROBOT_GOOD == showType) {
            // 满意
            robotEvaluateView.showGoodEvaluation();
        } else if (ROBOT_BAD == showType) {
            // 不满意
            robotEvaluateView.showBadEvaluation();
        } else if (ROBOT_EVALUATE_MSG == showType) {
            // SNLM 应用不显示评价入口
            if (!"SNLM".equals(YunXinConfig.getInstance().getAppCode())) {
                // Every app code except SNLM gets the default buttons and a new click listener on
                // each bind.
                robotEvaluateView.showDefaultEvaluation();
                robotEvaluateView.setOnClickListener(new RobotEvaluationView.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGoodClick() {
                        // 满意
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33147, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // A new processor and listener are made on each click, and the listener is
                        // set before post is called.
                        RobotGuidanceProcessor processor = new RobotGuidanceProcessor(activity);
                        processor.setListener(new RobotGuidanceProcessor.OnRobotGuidanceListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void succeed(final RobotGuidanceEntity result) {
                                // 回答满意度
                                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 33151, new Class[]{RobotGuidanceEntity.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (result == null) {
                                    return;
                                }
                                SuningLog.d(TAG, "_fun#onGoodClick:result = " + result.toString());
                                // Only return code 1000 counts as success here; any other code,
                                // like a null result, leaves the view and the message state
                                // unchanged.
                                if ("1000".equals(result.getReturnCode())) {
                                    robotEvaluateView.showGoodEvaluation();
                                    // Writing the state back means the next showMessage for this
                                    // message takes the ROBOT_GOOD branch and shows the result
                                    // instead of the buttons.
                                    msgEntity.setRobotState(ROBOT_GOOD);

                                    String text = result.getText();
                                    // The toast appears only when the reply carries text.
                                    if (text != null) {
                                        activity.displayToast(text);
                                    }
                                }
                            }

                            @Override
                            public void failed() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33152, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // A failed request is only logged; the view and the message state
                                // are left as they were.
                                SuningLog.d(TAG, "_fun#onGoodClick:failed");
                            }
                        });
                        // Posts the message id, the value "1", and the sender and receiver taken
                        // from the message.
                        processor.post(msgEntity.getMsgId(), "1", msgEntity.getFrom(), msgEntity.getTo());
                    }

                    @Override
                    public void onBadClick() {
                        // 不满意
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33146, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        RobotGuidanceProcessor processor = new RobotGuidanceProcessor(activity);
                        processor.setListener(new RobotGuidanceProcessor.OnRobotGuidanceListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void succeed(final RobotGuidanceEntity result) {
                                // 回答不满意度
                                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 33148, new Class[]{RobotGuidanceEntity.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (result == null) {
                                    return;
                                }
                                SuningLog.d(TAG, "_fun#onBadClick:result = " + result.toString());
                                result.isReturnFlag();
                                // The bad path checks for 1001, not the 1000 used by the good
                                // path; with any other code nothing changes.
                                if ("1001".equals(result.getReturnCode())) {
                                    robotEvaluateView.showBadEvaluation();
                                    // Stored as ROBOT_BAD so a later bind shows the saved bad
                                    // result.
                                    msgEntity.setRobotState(ROBOT_BAD);
                                    String url = result.getUrl();
                                    // For the SNYFB app code the URL goes to YunXinDepend as is;
                                    // for all others it is opened through the presenter only when
                                    // both presenter and URL are non-null.
                                    if ("SNYFB".equals(YunXinConfig.getInstance().getAppCode())) {
                                        YunXinDepend.getInstance().goWebView(url);
                                    } else {
                                        if (mPresenter != null && url != null) {
                                            mPresenter.goWebView(url, new BusyWebView.YunXinCallBack() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void invokeCallBack(Intent intent) {
                                                    if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 33150, new Class[]{Intent.class}, Void.TYPE).isSupported) {
                                                        return;
                                                    }
                                                    // The returned intent carries type, id and value
                                                    // extras; type and id default to 0 and are only
                                                    // logged, while value is shown as a toast.
                                                    if (intent != null) {
                                                        int type = intent.getIntExtra("type", 0);
                                                        int id = intent.getIntExtra("id", 0);
                                                        String value = intent.getStringExtra("value");
                                                        SuningLog.d(TAG, "type=" + type + ",id=" + id + ",value=" + value);
                                                        // mPresenter is read again when the page calls back,
                                                        // not when it was opened, so it is checked here too.
                                                        if (mPresenter != null) {
                                                            mPresenter.displayToast(value);
                                                            // The toast is shown before the web view is closed.
                                                            mPresenter.closeWebView();
                                                        }
                                                    }
                                                }
                                            });

                                        }
                                    }
                                }
                            }

                            @Override
                            public void failed() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33149, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                SuningLog.d(TAG, "_fun#onBadClick:failed");
                            }
                        });
                        // Same request as the good path but with the value "2".
                        processor.post(msgEntity.getMsgId(), "2", msgEntity.getFrom(), msgEntity.getTo());
                    }
                });
            }
        } else {
            // Any other robot state, including 0, removes the extra height and hides the rating
            // row.
            ViewUtils.setViewMinimumHeight(activity, msgContent, 0);
            robotEvaluateView.unShowEvaluation();
        }
    }
}
