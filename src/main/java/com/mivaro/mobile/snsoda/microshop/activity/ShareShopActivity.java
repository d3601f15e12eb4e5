/*
 * Shows the member's head picture, nickname and grade from the launch extras, then asks for the
 * store's share data as soon as the screen is created. The result callback keeps the returned
 * share bean and shows its topic. Until that bean holds a share link, the share button only shows
 * the failure toast, which covers taps made before the request succeeds or after it fails. Once
 * the link is there, a tap hands the topic, link and picture to the share screen.
 */
package com.mivaro.mobile.snsoda.microshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.microshop.bean.MicroshopShareBean;
import com.mivaro.mobile.snsoda.microshop.task.OneKeyShareTask;

/**
 * Shares the member's whole store. The extras are headImg, nickName and gradeLevel; the store's
 * share link, topic and picture come from the one-key share request.
 */
public class ShareShopActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Tags the share request so that onNetResult can tell its answer apart from those of any other
     * task this screen runs.
     */
    private static final int TASK_SHARE_INFO = 19701;

    private TextView topicView;
    /**
     * Null until the share request succeeds; onClick checks it before sharing.
     */
    private MicroshopShareBean shareBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_shop, true);
        setHeaderTitle(R.string.microshop_share_shop_title);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Meteor.with(this).loadImage(bundle.getString("headImg"), (ImageView) findViewById(R.id.iv_share_shop_head));
            ((TextView) findViewById(R.id.tv_share_shop_nick)).setText(bundle.getString("nickName"));
            // An empty or missing grade leaves the grade text blank instead of formatting the
            // grade string with nothing in it.
            String grade = bundle.getString("gradeLevel");
            ((TextView) findViewById(R.id.tv_share_shop_grade)).setText(TextUtils.isEmpty(grade) ? "" : getString(R.string.microshop_share_shop_grade, grade));
        }
        topicView = (TextView) findViewById(R.id.tv_share_shop_topic);
        findViewById(R.id.tv_share_shop_share).setOnClickListener(this);
        // The request starts from onCreate, so the topic text fills in only once its answer
        // arrives.
        OneKeyShareTask task = new OneKeyShareTask();
        task.setId(TASK_SHARE_INFO);
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // The base class sees every answer first; only then are answers that belong to other tasks
        // ignored here.
        if (task == null || result == null || task.getId() != TASK_SHARE_INFO) {
            return;
        }
        // The instanceof check also rejects a successful answer whose data is null or of another
        // type, and that case shows the failure toast.
        if (result.isSuccess() && result.getData() instanceof MicroshopShareBean) {
            shareBean = (MicroshopShareBean) result.getData();
            topicView.setText(shareBean.getTopic());
        } else {
            displayToast(R.string.microshop_share_failed);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share_shop_share) {
            // A bean without a share link is treated the same as a failed request.
            if (shareBean == null || TextUtils.isEmpty(shareBean.getShareUrl())) {
                displayToast(R.string.microshop_share_failed);
                return;
            }
            // The topic fills all four leading text arguments; the trailing null, 0 and -1
            // arguments are passed as they stand.
            new ActivityNavigator(this).goToShare(shareBean.getTopic(), shareBean.getTopic(), shareBean.getTopic(),
                    shareBean.getTopic(), shareBean.getShareUrl(), shareBean.getImg(), null, 0, null, null, -1);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.microshop_share_shop_title);
    }
}
