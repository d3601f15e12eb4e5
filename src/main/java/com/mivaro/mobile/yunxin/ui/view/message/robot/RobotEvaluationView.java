/*
 * Shows a pair of good and bad rating buttons for a robot reply and reports taps to a single
 * listener. Callers switch it between four display states: unrated with both buttons and the
 * spacer shown, rated good or rated bad with only the chosen button shown and marked selected, and
 * hidden. The three show methods do nothing when the configured app code equals SNLM, while
 * unShowEvaluation applies for every app code. Taps reach the listener only when the network is
 * available; otherwise a short toast appears and no callback runs.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

public class RobotEvaluationView extends LinearLayout {

    /**
     * Spacer view, visible only in the unrated state.
     */
    private View margView;
    private Button goodEvaluateBtn, badEvaluateBtn;
    /**
     * Receives tap callbacks; while it is null, taps with a working network do nothing.
     */
    private OnClickListener listener;

    public void showDefaultEvaluation() {
        String appCode = YunXinConfig.getInstance().getAppCode();
        // Guard shared by the three show methods; for the SNLM app code the view keeps whatever
        // state it already had.
        if (!"SNLM".equals(appCode)) {
            setSelected(goodEvaluateBtn, false);
            // Both selections are cleared so a view reused after an earlier rating starts out
            // unrated.
            setSelected(badEvaluateBtn, false);
            ViewUtils.setViewVisibility(margView, VISIBLE);
            ViewUtils.setViewVisibility(goodEvaluateBtn, VISIBLE);
            ViewUtils.setViewVisibility(badEvaluateBtn, VISIBLE);
        }
    }

    /**
     * Runs without the app-code check, so it hides the buttons and spacer for every app.
     */
    public void unShowEvaluation() {
        setSelected(goodEvaluateBtn, false);
        setSelected(badEvaluateBtn, false);
        ViewUtils.setViewVisibility(margView, GONE);
        ViewUtils.setViewVisibility(goodEvaluateBtn, GONE);
        ViewUtils.setViewVisibility(badEvaluateBtn, GONE);
    }

    public void showGoodEvaluation() {
        String appCode = YunXinConfig.getInstance().getAppCode();
        if (!"SNLM".equals(appCode)) {
            setSelected(goodEvaluateBtn, true);
            setSelected(badEvaluateBtn, false);
            // Example: after a good rating only the good button remains, selected, and the spacer
            // is gone.
            ViewUtils.setViewVisibility(margView, GONE);
            ViewUtils.setViewVisibility(goodEvaluateBtn, VISIBLE);
            ViewUtils.setViewVisibility(badEvaluateBtn, GONE);
        }
    }

    public void showBadEvaluation() {
        String appCode = YunXinConfig.getInstance().getAppCode();
        if (!"SNLM".equals(appCode)) {
            setSelected(goodEvaluateBtn, false);
            setSelected(badEvaluateBtn, true);
            ViewUtils.setViewVisibility(margView, GONE);
            ViewUtils.setViewVisibility(goodEvaluateBtn, GONE);
            ViewUtils.setViewVisibility(badEvaluateBtn, VISIBLE);
        }
    }

    /**
     * Skips null views; the selected flag is what marks which rating was chosen.
     */
    private void setSelected(View view, boolean isSel) {
        if (view != null) {
            view.setSelected(isSel);
        }
    }

    public RobotEvaluationView(Context context) {
        this(context, null);
    }

    public RobotEvaluationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RobotEvaluationView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the layout with this view as parent, so the lookups below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.robot_evaluate_view, this);

        goodEvaluateBtn = (Button) findViewById(R.id.robot_good_evaluate_btn);
        badEvaluateBtn = (Button) findViewById(R.id.robot_bad_evaluate_btn);
        margView = findViewById(R.id.marg_view);

        goodEvaluateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Availability is checked at tap time, before any listener call.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    if (listener != null) {
                        listener.onGoodClick();
                    }
                } else {
                    Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        badEvaluateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    if (listener != null) {
                        listener.onBadClick();
                    }
                } else {
                    Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Overloads rather than overrides View.setOnClickListener, since the parameter is the nested
     * interface; a View.OnClickListener passed in goes to the base class method instead.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }


    /**
     * Callbacks for the two rating buttons, fired from their click handlers on the UI thread.
     */
    public interface OnClickListener {
        void onGoodClick();

        void onBadClick();
    }
}
