/*
 * Shows the user's tags in two three-column grids, one for worked tags and one for useless tags,
 * both filled from a single query sent on create. The grids' items live in workedTags and
 * uselessTags, and a tag counts as picked when its isPicked value is "1". Every pick in the worked
 * grid re-evaluates the bottom button, which is enabled only while four or more worked tags are
 * picked. Pressing it sends the picked ids joined by "_", and the delete icon does the same for
 * useless tags after a confirmation dialog. onNetResult sends each response to a handler chosen by
 * task type; a save answered with 1 stores a per-customer flag, posts an event and closes the
 * screen.
 */
package com.mivaro.mobile.snsoda.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.mine.adapter.TagsMineAdapter;
import com.mivaro.mobile.snsoda.mine.task.DeleteLabelsTask;
import com.mivaro.mobile.snsoda.mine.task.QueryLabelsTask;
import com.mivaro.mobile.snsoda.mine.task.SaveLabelsTask;
import com.mivaro.mobile.snsoda.mine.bean.TagsInfoListBean;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;

/**
 * 个人中心 标签行业选择页
 *
 */
public class PersonalTagsActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy guard in this class's own methods; a supported result makes
     * the method return before running its body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private RecyclerView recycleDesign;
    private TextView tvDesignTitle;
    private RelativeLayout rlUselessTitle;
    private RecyclerView recycleUseless;
    private TagsMineAdapter designAdapter;
    private TagsMineAdapter uselessAdapter;
    private TextView tvEnterHome;
    /**
     * Filled only by handleLabelsResult and read by saveLabels and isFourPicked. designAdapter was
     * constructed with this same list, so the list is refilled in place and never reassigned.
     */
    private ArrayList<TagsInfoListBean.TagsInfoBean> workedTags = new ArrayList<>();
    /**
     * Set up the same way for the useless grid: uselessAdapter was built with this list, and
     * handleDeleteResult empties it after a successful delete.
     */
    private ArrayList<TagsInfoListBean.TagsInfoBean> uselessTags = new ArrayList<>();
    private ImageView clearUselessButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 19833, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_tags, true);
        // From Lollipop on, the window draws its own white status bar background. From Marshmallow
        // on, the light-status-bar flag asks for dark icons that stay visible on white, and the
        // layout-fullscreen flag lets content extend under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        // initViews must run before initData, because the query response is handled by code that
        // uses the views and adapters created there.
        initViews();
        initData();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19834, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Adding one status bar height as top margin keeps the header below the status bar,
            // matching the fullscreen layout flag set in onCreate. Both checks use the same SDK
            // level and must change together.
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        }
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderTitle(R.string.personal_tags_mine);
        setSatelliteMenuVisible(false);
        tvEnterHome = (TextView) findViewById(R.id.tv_enter_home);
        clearUselessButton = (ImageView) findViewById(R.id.img_delete_useless_tag);
        recycleDesign = (RecyclerView) findViewById(R.id.recycle_design);
        recycleUseless = (RecyclerView) findViewById(R.id.recycle_useless);
        tvDesignTitle = (TextView) findViewById(R.id.tv_design_title);
        rlUselessTitle = (RelativeLayout) findViewById(R.id.rl_useless_title);
        //禁止纵向滚动
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycleDesign.setLayoutManager(gridLayoutManager);
        designAdapter = new TagsMineAdapter(this, workedTags);
        recycleDesign.invalidateItemDecorations();
        recycleDesign.setAdapter(designAdapter);

        // A second manager is needed because a LayoutManager can be attached to only one
        // RecyclerView at a time; it repeats the three-column setup with vertical scrolling turned
        // off.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 3) {
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycleUseless.setLayoutManager(gridLayoutManager2);
        uselessAdapter = new TagsMineAdapter(this, uselessTags);
        recycleUseless.invalidateItemDecorations();
        recycleUseless.setAdapter(uselessAdapter);

        tvEnterHome.setOnClickListener(this);
        clearUselessButton.setOnClickListener(this);
        // Only the worked grid reports picks; picks in the useless grid change nothing on screen
        // until a delete is confirmed.
        designAdapter.setOnItemEventListener(new TagsMineAdapter.OnItemEventListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onItemPicked(int position, TagsInfoListBean.TagsInfoBean bean) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), bean}, this, patchRedirect, false, 19846, new Class[]{Integer.TYPE, TagsInfoListBean.TagsInfoBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Re-runs the four-pick check after each pick so the button's enabled state and
                // text follow the current selection.
                updateSaveButton();
            }
        });
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19835, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        queryLabels();
    }

    /**
     * 查询所有标签
     */
    private void queryLabels() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19836, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        QueryLabelsTask task = new QueryLabelsTask();
        // Each of the three tasks gets its own id, but onNetResult tells responses apart by task
        // class, not by id.
        task.setId(5579297);
        task.setLoadingType(1);
        executeNetTask(task);
    }

    /**
     * 保存已选的工作标签
     */
    private void saveLabels() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19837, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SaveLabelsTask task = new SaveLabelsTask();
        task.setId(5579298);
        task.setLoadingType(1);
        StringBuffer sb = new StringBuffer();
        // With an empty list the method returns before building anything: no request is sent and
        // no toast is shown.
        if (workedTags.size() == 0) {
            return;
        }
        // The ids of picked tags are joined with "_". A separator is placed between consecutive
        // picked ids. For example, ids 3, 7, 9 all picked in a
        // three-item list give "3_7_9".
        for (int i = 0; i < workedTags.size(); i++) {
            TagsInfoListBean.TagsInfoBean bean = workedTags.get(i);
            if ("1".equals(bean.getIsPicked())) {
                if (sb.length() > 0) {
                    sb.append("_");
                }
                sb.append(bean.getLabelId());
            }
        }
        // Tags that exist but are all unpicked leave sb empty; for example, five tags all flagged
        // "0" lead to the not-added toast, and nothing is sent.
        if (sb.length() > 0) {
            task.setLabels(sb.toString());
        } else {
            displayToast(R.string.personal_tags_not_add);
            return;
        }
        executeNetTask(task);
    }

    private void deleteLabels() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19838, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DeleteLabelsTask task = new DeleteLabelsTask();
        task.setId(5579299);
        task.setLoadingType(1);
        StringBuffer sb = new StringBuffer();
        // An empty useless list returns with no request. Otherwise picked ids are joined as in
        // saveLabels, so picked ids 4 and 8 give "4_8".
        if (uselessTags.size() == 0) {
            return;
        }
        for (int i = 0; i < uselessTags.size(); i++) {
            TagsInfoListBean.TagsInfoBean bean = uselessTags.get(i);
            if ("1".equals(bean.getIsPicked())) {
                if (sb.length() > 0) {
                    sb.append("_");
                }
                sb.append(bean.getLabelId());
            }
        }
        task.setLabels(sb.toString());
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 19839, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        // super.onNetResult has already seen the result; a null task or result stops here.
        if (task == null || result == null) {
            return;
        }
        // Dispatch is by the task's class, so each of the three task types reaches exactly one
        // handler.
        if (task instanceof QueryLabelsTask) {
            handleLabelsResult(task, result);
        } else if (task instanceof SaveLabelsTask) {
            handleSaveResult(task, result);
        } else if (task instanceof DeleteLabelsTask) {
            handleDeleteResult(task, result);
        }
    }

    private void handleLabelsResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 19840, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // A failed query hides both section titles and re-evaluates the button. workedTags keeps
        // whatever it held, so the button reflects any earlier picks.
        if (!result.isSuccess()) {
            displayToast(R.string.personal_tags_fail);
            tvDesignTitle.setVisibility(View.GONE);
            rlUselessTitle.setVisibility(View.GONE);
            updateEmptyView();
            updateSaveButton();
            ErrorReporter.report(PersonalTagsActivity.class, task.getUrl(), "tk_mine_labels_fail", "我的个人信息_获取所有标签_失败");
        } else {
            // A success without data is reported and returns before any view changes, leaving the
            // titles and the button as they were.
            if (result.getData() == null) {
                ErrorReporter.report(PersonalTagsActivity.class, task.getUrl(), "tk_mine_labels_data_space", "我的个人信息_获取所有标签_无数据");
                return;
            }
            TagsInfoListBean listBean = (TagsInfoListBean) result.getData();
            // Both getters' results are cast to ArrayList, so a returned list of any other List
            // type would throw ClassCastException here.
            ArrayList<TagsInfoListBean.TagsInfoBean> works = (ArrayList<TagsInfoListBean.TagsInfoBean>) listBean.getWorkedTagsBean();
            // Null or empty worked tags hide the title but leave the earlier contents of
            // workedTags in place.
            if (works != null && works.size() != 0) {
                tvDesignTitle.setVisibility(View.VISIBLE);
                workedTags.clear();
                workedTags.addAll(works);
                designAdapter.notifyDataSetChanged();
            } else {
                tvDesignTitle.setVisibility(View.GONE);
                updateEmptyView();
            }
            // Runs after workedTags is refilled, so flags that arrive from the server count: four
            // tags already marked "1" enable the button at once.
            updateSaveButton();

            ArrayList<TagsInfoListBean.TagsInfoBean> uselesss = (ArrayList<TagsInfoListBean.TagsInfoBean>) listBean.getUselessTagsBean();
            if (uselesss != null && uselesss.size() != 0) {
                rlUselessTitle.setVisibility(View.VISIBLE);
                uselessTags.clear();
                uselessTags.addAll(uselesss);
                uselessAdapter.notifyDataSetChanged();
            } else {
                rlUselessTitle.setVisibility(View.GONE);
                updateEmptyView();
            }
        }

    }

    private void handleSaveResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 19841, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!result.isSuccess()) {
            displayToast(R.string.personal_tags_fail);
            ErrorReporter.report(PersonalTagsActivity.class, task.getUrl(), "tk_mine_savelabels_fail", "我的个人信息_保存标签_失败");
        } else {
            // A success without data is reported and returns, keeping the screen open with no
            // toast.
            if (result.getData() == null) {
                ErrorReporter.report(PersonalTagsActivity.class, task.getUrl(), "tk_mine_savelabels_data_space", "我的个人信息_保存标签_无数据");
                return;
            }
            // The service answers with an integer: 1 means saved, and any other value shows the
            // save-failed toast and keeps the screen open.
            Integer data = (Integer) result.getData();
            if (data == 1) {
                // The flag key joins "tag_" with the customer number, for example "tag_123" for
                // customer 123, so each account on the device has its own flag. A toast, an event
                // with code 5579300 and no payload, and finish then follow in that order.
                SuningSP.getInstance().putPreferencesVal("tag_" + getUserService().getCustNum(), true);
                displayToast(R.string.save_success);
                EventBus.getDefault().post(new CommonEvent<>(5579300, null));
                finish();
            } else {
                displayToast(R.string.save_fail);
            }
        }
    }

    private void handleDeleteResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 19842, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!result.isSuccess()) {
            displayToast(R.string.personal_tags_fail);
        } else {
            // An answer of 1 clears every useless tag locally, picked or not, refreshes the grid
            // and hides its title; any other value keeps the list and shows the delete-failed
            // toast.
            Integer data = (Integer) result.getData();
            if (data == 1) {
                uselessTags.clear();
                uselessAdapter.notifyDataSetChanged();
                rlUselessTitle.setVisibility(View.GONE);
            } else {
                displayToast(R.string.personal_tags_delete_fail);
            }
        }
    }

    private void updateEmptyView() {

    }

    private void updateSaveButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19843, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The button's text also serves as the prompt: below four picks it shows the over-four
        // message and the button is disabled.
        if (!isFourPicked()) {
            tvEnterHome.setEnabled(false);
            tvEnterHome.setText(getString(R.string.personal_tags_over_four));
        } else {
            tvEnterHome.setEnabled(true);
            tvEnterHome.setText(getString(R.string.my_team_save));
        }
    }

    /**
     * 工作标签是否已选择4个，必须大于3个才能点
     */
    private boolean isFourPicked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19844, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Counts worked tags whose isPicked is exactly "1"; null or any other value counts as not
        // picked. Flags "1", "1", "0", "1" give 3, so the result is false, and one more "1" makes
        // it true.
        int count = 0;
        for (TagsInfoListBean.TagsInfoBean bean : workedTags) {
            if ("1".equals(bean.getIsPicked())) {
                count++;
            }
        }
        return count >= 4;

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 19845, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            // updateSaveButton disables the button below four picks, so taps normally arrive here
            // with four or more; saveLabels still checks for an empty selection.
            case R.id.tv_enter_home:
                saveLabels();
                break;
            case R.id.img_delete_useless_tag:
                // The cancel listener has an empty body; only the confirm listener calls
                // deleteLabels.
                displayDialog(getString(R.string.app_tip),
                        getString(R.string.personal_tags_delete_all),
                        getString(R.string.app_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }, getString(R.string.app_confirm), new View.OnClickListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onClick(View view) {
                                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 19847, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                deleteLabels();
                            }
                        });
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Gives no statistics title to the base class.
        return null;
    }
}
