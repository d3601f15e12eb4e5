/*
 * Shows a review summary as a composite LinearLayout with two sections: a set of label chips
 * formatted as "name(count)" and a horizontal list of single reviews. initView inflates the layout
 * into this view and connects the review RecyclerView to a NewRobotAppraiseCommodityAdapter.
 * setData clears the old labels, then picks the visibility of the whole view and of each section
 * from which of the entity's two lists are empty. It then passes the reviews to the adapter and
 * rebuilds the label texts. A null entity, or one whose two lists are both empty, hides the whole
 * view.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.appraise;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ListUtil;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.view.textview.CustomTagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价 视图
 */

public class NewRobotAppraiseView extends LinearLayout {
    private static final String TAG = NewRobotAppraiseView.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView mRecyclerCommodityView;
    private LinearLayout mLabelLayout;
    private CustomTagView mLabelView;
    private NewRobotAppraiseCommodityAdapter mCommodityAdapter;

    public NewRobotAppraiseView(Context context) {
        this(context, null);
    }

    public NewRobotAppraiseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewRobotAppraiseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All constructors chain to this one, so initView runs exactly once whichever constructor
        // the layout inflater or caller uses.
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 33567, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so mRootView is this view itself.
        View mRootView = LayoutInflater.from(context).inflate(R.layout.view_new_robot_appraise, this);
        mRecyclerCommodityView = (RecyclerView) mRootView.findViewById(R.id.recycler_commodity_view);
        mLabelLayout = (LinearLayout) mRootView.findViewById(R.id.label_layout);
        mLabelView = (CustomTagView) mRootView.findViewById(R.id.label_view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Horizontal orientation lays review cards out side by side and scrolls sideways.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCommodityAdapter = new NewRobotAppraiseCommodityAdapter(context);
        mRecyclerCommodityView.setLayoutManager(manager);
        mRecyclerCommodityView.setAdapter(mCommodityAdapter);
    }

    /**
     * 设置 数据
     *
     * @param entity
     */
    public void setData(Template2MsgEntity.AppraiseBean entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 33568, new Class[]{Template2MsgEntity.AppraiseBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing first keeps labels from an earlier call from piling up, and leaves the label
        // view empty on the null and both-empty paths.
        mLabelView.clear();
        if (entity != null) {
            List<Template2MsgEntity.AppraiseLabelObj> labelObjs = entity.getLabelList();
            List<Template2MsgEntity.CommodityReview> commodityReviews = entity.getCommodityReviewList();
            // Visibility cases: both lists empty hides everything; labels only hides the review
            // list; reviews only hides the label layout; both present shows both sections.
            if (ListUtil.isEmpty(labelObjs) && ListUtil.isEmpty(commodityReviews)) {
                ViewUtils.setViewVisibility(this, View.GONE);
                // This early return skips the adapter update below, so the adapter keeps its
                // earlier list while the view is GONE.
                return;
            } else if (ListUtil.isEmpty(labelObjs)) {
                ViewUtils.setViewVisibility(this, View.VISIBLE);
                ViewUtils.setViewVisibility(mLabelLayout, View.GONE);
                ViewUtils.setViewVisibility(mRecyclerCommodityView, View.VISIBLE);
            } else if (ListUtil.isEmpty(commodityReviews)) {
                ViewUtils.setViewVisibility(this, View.VISIBLE);
                ViewUtils.setViewVisibility(mLabelLayout, View.VISIBLE);
                ViewUtils.setViewVisibility(mRecyclerCommodityView, View.GONE);
            } else {
                ViewUtils.setViewVisibility(this, View.VISIBLE);
                ViewUtils.setViewVisibility(mLabelLayout, View.VISIBLE);
                ViewUtils.setViewVisibility(mRecyclerCommodityView, View.VISIBLE);
            }
            if (mCommodityAdapter != null) {
                // commodityReviews may be null or empty here, which the adapter shows as zero
                // rows.
                mCommodityAdapter.setData(commodityReviews);
            }
            List<String> strings = new ArrayList<>();
            if (labelObjs != null) {
                // Null label objects are skipped; a label whose name is empty still adds an empty
                // string.
                for (Template2MsgEntity.AppraiseLabelObj labelObj : labelObjs) {
                    if (labelObj != null) {
                        String labelName = labelObj.getLabelName();
                        String labelCnt = labelObj.getLabelCnt();
                        // For example, name "Fast" with count "12" gives "Fast(12)", and name
                        // "Fast" with an empty count gives "Fast(0)".
                        strings.add(TextUtils.isEmpty(labelName) ? "" :
                                labelName + (TextUtils.isEmpty(labelCnt) ? "(0)" : ("(" + labelCnt + ")")));
                    }
                }
            }
            // Passes the strings to CustomTagView with the label item layout and the id of its
            // text view.
            mLabelView.addItemList(strings, R.layout.item_new_robot_appraise_label_view, R.id.label_tv, null);
            ViewUtils.setViewVisibility(this, View.VISIBLE);
        } else {
            // A null entity hides the view; the adapter's list is left unchanged.
            ViewUtils.setViewVisibility(this, View.GONE);
        }
    }
}
