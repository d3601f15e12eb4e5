/*
 * Shows the signed-in user's feedback entries in a RecyclerView, filtered by a FeedbackStatusType
 * that has to be set through setFeedbackStatus before onCreateView. initView picks the empty-state
 * text from that filter, and requestFeedbackList sends its value. The request goes out once from
 * onCreateView through FeedbackListProcessor with mHandler as its reply target, and handleMessage
 * fills the adapter. The adapter calls back into previewImage and previewVideo, and the empty
 * layout's two links either close the activity or open the host main activity.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.FeedbackListAdapter;
import com.mivaro.mobile.yunxin.base.PreviewUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackListEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.FeedbackListProcessor;

import java.util.ArrayList;

public class FeedbackListFragment extends YunxinBaseFragment implements View.OnClickListener, FeedbackListAdapter.OnOperateListener {

    private static final String TAG = "FeedbackListFragment";

    private LinearLayout mEmptyLayout;
    private TextView mFeedbackEmptyDes;
    private TextView mGoSubmit;
    private TextView mGoHome;
    private RecyclerView mFeedbackList;

    private FeedbackListAdapter mAdapter;

    /**
     * Status filter; defaults to ALL, and only the value held when onCreateView runs affects the
     * empty text and the request.
     */
    private FeedbackStatusType mFeedbackStatus = FeedbackStatusType.ALL;

    /**
     * Passed to FeedbackListProcessor as the target for its reply.
     */
    private YunxinBaseFragment.MyHandler mHandler = new YunxinBaseFragment.MyHandler(this);

    public FeedbackListFragment() {
    }

    @SuppressLint("ValidFragment")
    public FeedbackListFragment(SuningBaseActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yx_fragment_my_feedback, container, false);
        if (mActivity == null) {
            SuningLog.i(TAG, "mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        initView(view);
        requestFeedbackList();
        return view;
    }

    private void initView(View view) {
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);

        mFeedbackEmptyDes = (TextView) view.findViewById(R.id.feedback_empty_des);
        // Each of the three filters gets its own empty-state message.
        switch (mFeedbackStatus) {
            case ALL:
                mFeedbackEmptyDes.setText(R.string.feedback_no_submit);
                break;
            case FINISH:
                mFeedbackEmptyDes.setText(R.string.feedback_no_finish);
                break;
            case ACCEPT:
                mFeedbackEmptyDes.setText(R.string.feedback_no_accept);
                break;
            default:
                break;
        }

        mGoSubmit = (TextView) view.findViewById(R.id.go_submit);
        mGoHome = (TextView) view.findViewById(R.id.go_home);
        mGoSubmit.setOnClickListener(this);
        // setFlags replaces every existing paint flag with underline alone, so anti-aliasing is
        // switched back on right after.
        mGoHome.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mGoHome.getPaint().setAntiAlias(true);
        mGoHome.setOnClickListener(this);

        mFeedbackList = (RecyclerView) view.findViewById(R.id.feedback_list);
        mFeedbackList.setLayoutManager(new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL, false));
        mAdapter = new FeedbackListAdapter();
        mAdapter.setOnOperateListener(this);
        mFeedbackList.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the fragment from the adapter so the adapter stops calling back into a fragment
        // whose view is gone.
        mAdapter.setOnOperateListener(null);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Reply 458866 carries a FeedbackListEntity. A null reply, null data or an empty list
        // shows the empty layout and leaves the adapter unchanged; otherwise the entries go to the
        // adapter. Nothing in this method hides the empty layout again.
        if (msg.what == 458866) {
            FeedbackListEntity response = (FeedbackListEntity) msg.obj;
            if (response == null || response.getResData() == null || response.getResData().size() <= 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                return;
            }
            mAdapter.setData(response.getResData());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void previewImage(ArrayList<String> urls, int pos) {
        PreviewUtils.previewImage(mActivity, urls, pos);
    }

    @Override
    public void previewVideo(String url) {
        // Video preview opens only while the activity is alive and resumed; image preview above
        // has no such check.
        if (mActivity == null || mActivity.isFinishing() || !mActivity.isMyResumed()) {
            return;
        }
        PreviewUtils.previewVideo(mActivity, url);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The submit link closes this activity, and the home link opens the host main screen.
        if (R.id.go_submit == id) {
            mActivity.finish();
        } else if (R.id.go_home == id) {
            enterHome();
        }
    }

    /**
     * 进入首页
     */
    private void enterHome() {
        Intent intent = new Intent();
        // Opens the host main screen by explicit package and class name through the plugin
        // activity launcher.
        intent.setClassName("com.mivaro.mobile.ebuy", "com.mivaro.mobile.ebuy.host.MainActivity");
        mActivity.startPluginActivity(intent);
    }

    /**
     * 反馈列表接口
     */
    private void requestFeedbackList() {
        // Without a stored login id no request is sent, and the list stays empty.
        String custNo = DataBaseManager.getLoginId(mActivity);
        if (TextUtils.isEmpty(custNo)) {
            return;
        }
        FeedbackListProcessor processor = new FeedbackListProcessor(mActivity, mHandler);
        processor.request(custNo, mFeedbackStatus.value);
    }

    /**
     * Filter values passed to FeedbackListProcessor: -1 for all, 0 for finished, 1 for accepted.
     */
    public enum FeedbackStatusType {
        ALL(-1), FINISH(0), ACCEPT(1);
        private int value;

        FeedbackStatusType(int i) {
            this.value = i;
        }

        /**
         * Maps a raw status number back to its constant: 1 gives ACCEPT, and an unmatched number
         * such as 5 falls back to ALL.
         */
        public static FeedbackStatusType value(int i) {
            for (FeedbackStatusType t : FeedbackStatusType.values()) {
                if (i == t.value) {
                    return t;
                }
            }
            return ALL;
        }
    }

    public void setFeedbackStatus(FeedbackStatusType feedbackStatus) {
        mFeedbackStatus = feedbackStatus;
    }

    @Override
    public String getPagerStatistics() {
        return null;
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
