/*
 * Loads a list of tags from the network into a three-column grid, lets the user pick tags, and
 * submits the picks before moving on to the home screen. The shared tagsList is filled from the
 * tag-list response and read both by the adapter and by this class. The enter button is
 * re-evaluated after each adapter event and after each load, and it is enabled only when at least
 * four tags are picked. Clicking the button joins the picked label ids and sends them. Every
 * submit result writes a per-customer preference, then opens home and finishes.
 */
package com.mivaro.mobile.snsoda.home.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.adapter.TagCareSelectorAdapter;
import com.mivaro.mobile.snsoda.home.bean.TagsInfoListBean;
import com.mivaro.mobile.snsoda.home.task.TagsLabelTask;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.mine.task.SaveLabelsTask;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

import java.util.ArrayList;

public class AddTagsActivity extends SuningActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView enterHomeButton;
    private TagCareSelectorAdapter adapter;
    /**
     * The same instance is handed to the adapter and is never reassigned; loads replace its
     * contents in place, so the adapter, hasEnoughPickedTags and submitPickedTags all see the same
     * beans. A bean counts as picked when getIsPicked() equals "1".
     */
    private ArrayList<TagsInfoListBean.TagsInfoBean> tagsList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags_add);
        StatusBarUtil.setStatusBarStyle(this, true);
        initViews();
        // initViews must run first, because the network result handlers use adapter and
        // enterHomeButton.
        requestTagList();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rcy_recycle);
        enterHomeButton = (TextView) findViewById(R.id.tv_enter_home);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        ((ScrollView) findViewById(R.id.scroll_view_tag)).smoothScrollTo(0, Integer.MAX_VALUE);
        enterHomeButton.setOnClickListener(this);
        // Vertical scrolling is turned off so the grid lays out all rows and the enclosing
        // ScrollView does the scrolling.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        adapter = new TagCareSelectorAdapter(this, tagsList);
        recyclerView.invalidateItemDecorations();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        // Each adapter event, whatever its type, recounts the picks to update the button.
        adapter.setOnItemEventListener(new TagCareSelectorAdapter.OnItemEventListener() {
            @Override
            public void onItemEvent(int type, TagsInfoListBean.TagsInfoBean infoBean) {
                refreshEnterButton();
            }
        });
    }

    private void requestTagList() {
        executeNetTask(new TagsLabelTask());
    }

    // 提交选择的标签
    private void submitPickedTags() {
        SaveLabelsTask task = new SaveLabelsTask();
        StringBuilder builder = new StringBuilder();
        // Picked ids are joined with "_" only between entries: picks with ids 3, 7 and 12 give
        // "3_7_12".
        for (int i = 0; i < tagsList.size(); i++) {
            TagsInfoListBean.TagsInfoBean infoBean = tagsList.get(i);
            if ("1".equals(infoBean.getIsPicked())) {
                if (builder.length() > 0) {
                    builder.append("_");
                }
                builder.append(infoBean.getLabelId());
            }
        }
        // With nothing picked, a toast is shown and no request is sent.
        if (builder.length() <= 0) {
            displayToast(R.string.personal_tags_not_add);
            return;
        }
        task.setLabels(builder.toString());
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Null guard; the base class has already handled the result.
        if (task == null || result == null) {
            return;
        }
        if (task instanceof TagsLabelTask) {
            handleTagListResult(task, result);
        } else if (task instanceof SaveLabelsTask) {
            handleSubmitResult(task, result);
        }
    }

    private void handleTagListResult(SuningJsonTask task, SuningNetResult result) {
        // On failure, the button is refreshed against whatever list is already held.
        if (!result.isSuccess()) {
            displayToast(R.string.personal_tags_fail);
            onNoTagsLoaded();
            refreshEnterButton();
            return;
        }
        TagsInfoListBean data = (TagsInfoListBean) result.getData();
        // Assumes the response data is a TagsInfoListBean whose tag list is an ArrayList.
        ArrayList<TagsInfoListBean.TagsInfoBean> responseTagList = (ArrayList<TagsInfoListBean.TagsInfoBean>) data.getmTagsBean();
        // A null or empty response keeps the previous contents.
        if (responseTagList == null || responseTagList.size() == 0) {
            onNoTagsLoaded();
        } else {
            tagsList.clear();
            tagsList.addAll(responseTagList);
            adapter.notifyDataSetChanged();
        }
        refreshEnterButton();
    }

    private void onNoTagsLoaded() {
        // 无标签数据时不做处理
    }

    private void handleSubmitResult(SuningJsonTask task, SuningNetResult result) {
        if (!result.isSuccess()) {
            displayToast(R.string.personal_tags_fail);
            SuningSP.getInstance().putPreferencesVal("tag_callback_" + getUserService().getCustNum(),
                    false);
            showDialogAndFinish();
            return;
        }
        // The response data is unboxed to an int, and 1 is treated as success. The two failure
        // branches store false under "tag_callback_" plus the customer number. Success stores true
        // under "tag_" plus the customer number and posts a CommonEvent.
        int responseCount = (int) result.getData();
        if (responseCount == 1) {// success
            SuningSP.getInstance().putPreferencesVal("tag_" + getUserService().getCustNum(), true);
            EventBus.getDefault().post(new CommonEvent<>(5579300, null));
        } else {
            displayToast(R.string.personal_tags_fail);
            SuningSP.getInstance().putPreferencesVal("tag_callback_" + getUserService().getCustNum(),
                    false);
        }
        showDialogAndFinish();
    }

    private void refreshEnterButton() {
        if (!hasEnoughPickedTags()) {
            enterHomeButton.setEnabled(false);
            enterHomeButton.setText(getString(R.string.personal_tags_over_four));
        } else {
            enterHomeButton.setEnabled(true);
            enterHomeButton.setText(getString(R.string.home_tag_add_enter_home));
        }
    }

    /**
     * Opens home and finishes; the finish override suppresses the transition animation.
     */
    private void showDialogAndFinish() {
        // 进入首页
        new ActivityNavigator(this).goToHome();
        finish();
    }

    private boolean hasEnoughPickedTags() {
        int pickCount = 0;
        for (TagsInfoListBean.TagsInfoBean bean : tagsList) {
            if ("1".equals(bean.getIsPicked())) {
                pickCount++;
            }
        }
        // For example, three picks return false, so the button stays disabled and shows the
        // over-four prompt.
        return pickCount >= 4;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_enter_home) {
            submitPickedTags();
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        // Returns true for every back-key press.
        return true;
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
