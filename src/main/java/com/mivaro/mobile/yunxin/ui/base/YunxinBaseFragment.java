/*
 * Base class for the chat screens' fragments. It binds each fragment to a host activity that must
 * implement BackHandledInterface, reports the fragment as selected on start, and on resume makes
 * sure the chat service is running. onCreate must resolve mActivity and the back-press interface
 * before onStart uses them. onResume and onPause both turn off the pop-message flag in the shared
 * chat config. Page tracking data is built from the subclass's getStatisticsTitle, and MyHandler
 * forwards messages to the overridable handleMessage.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;
import com.mivaro.service.ebuy.service.statistics.StatisticsFragment;

import java.lang.ref.WeakReference;

public abstract class YunxinBaseFragment extends StatisticsFragment {

    /**
     * Hot-patch hook shared by all instances; when PatchProxy.proxy reports isSupported, the
     * patched code has run and the method body below it is skipped, super calls included.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "YunxinBaseFragment";
    /**
     * Set by the one-argument constructor, or filled in from getActivity() in onCreate when the
     * empty constructor was used.
     */
    protected SuningBaseActivity mActivity;
    /**
     * Non-null only after onCreate found a host that implements the interface; otherwise onStart
     * skips the selection call.
     */
    protected BackHandledInterface mBackHandledInterface;
    /**
     * Built with the fragment, so the Handler binds to the Looper of the constructing thread.
     */
    private MyHandler mHandler = new MyHandler(this);

    public YunxinBaseFragment(){

    }

    public YunxinBaseFragment(SuningBaseActivity activity){
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 30326, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
	    return;
	}
        super.onCreate(savedInstanceState);
        SuningLog.e(TAG, "Fragment = " + this.getClass().getName());
        // mActivity is set by the one-argument constructor, or taken from the attached activity when
        // the fragment was made with the empty constructor.
        if (mActivity == null && getActivity() instanceof SuningBaseActivity) {
            mActivity = (SuningBaseActivity) getActivity();
        }
        // A host without BackHandledInterface is finished rather than left running without
        // back-key routing.
        if (!(mActivity instanceof BackHandledInterface)) {
            SuningLog.e(TAG, "Hosting Activity must implement BackHandledInterface");
            getActivity().finish();
        } else {
            this.mBackHandledInterface = (BackHandledInterface) this.mActivity;
        }
    }

    @Override
    public void onStart() {
	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30327, new Class[0], Void.TYPE).isSupported) {
	    return;
	}
        super.onStart();
        //在每个fragment的onStart中告诉activity我现在被选中。
        if (mBackHandledInterface != null) {
            mBackHandledInterface.setSelectedFragment(this);
        }
    }

    @Override
    public void onResume() {
	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30328, new Class[0], Void.TYPE).isSupported) {
	    return;
	}
        super.onResume();
        // Pop-up message notices are switched off here, and onPause writes the same false value,
        // so neither callback turns them back on.
        YunxinChatConfig.getInstance(mActivity).setShowPopMessage(false);
        //启动服务
        if (!ConnectionManager.getInstance().isConnected() || (null == YXBaseChatService.getInstance())) {
            startChatService();
        }
    }

    @Override
    public void onPause() {
	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30329, new Class[0], Void.TYPE).isSupported) {
	    return;
	}
        super.onPause();
        YunxinChatConfig.getInstance(mActivity).setShowPopMessage(false);
    }

    /**
     * 获取fragment名称
     */
    public abstract String getStatisticsTitle();

    @Override
    public StatisticsData getPageStatisticsData() {
	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30330, new Class[0], StatisticsData.class);
	if (result.isSupported) {
	    return (StatisticsData) result.result;
	}
        YunXinDepend.getInstance().setPageHidePoint(mActivity, getStatisticsTitle());
        /* 非来自云信的页面不需要进行处理 */
        String PageName = this.getStatisticsTitle();
        // The page is first registered for hidden-point tracking by its bare title. A null title
        // then returns the parent's data unchanged. Any other title, even an empty one, becomes
        // the page name with the fixed layer codes, and the finished data is registered again.
        if (PageName == null) {
            return super.getPageStatisticsData();
        } else {
            StatisticsData statisticsData = super.getPageStatisticsData();
            statisticsData.setPageName(PageName);
            statisticsData.setLayer1("10009");
            statisticsData.setLayer3("100044/null");
            // 补充当前页面信息
            if (!TextUtils.isEmpty(PageName)) {
                // Underscores are replaced before the prefix, e.g. '云信消息-会话_详情' becomes
                // '云信消息-会话/详情' and then '云信消息/会话/详情', which is stored as layer 4.
                PageName = PageName.replace("_", "/");
                PageName = PageName.replace("云信消息-", "云信消息/");
                statisticsData.setLayer4(PageName);
            }
            YunXinDepend.getInstance().setPageHidePoint(mActivity, statisticsData);
            return statisticsData;
        }
    }

    public abstract boolean onBackPressed();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * 处理消息通知
     *
     * @param message
     */
    public void  handleMessage(Message message){

    }

    ;

    /**
     * Static, so it holds no implicit reference to the fragment; the WeakReference lets the
     * fragment be collected while messages are queued, and later messages are then dropped.
     */
    public static class MyHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference mHandlerReference;

        public MyHandler(YunxinBaseFragment yunxinBaseFragment) {
            this.mHandlerReference = new WeakReference(yunxinBaseFragment);
        }

        @Override
	public void handleMessage(Message message) {
		if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 30332, new Class[]{Message.class}, Void.TYPE).isSupported) {
			return;
		}
            YunxinBaseFragment theFragment = (YunxinBaseFragment) mHandlerReference.get();
            if (theFragment != null) {
                theFragment.handleMessage(message);
            }
        }
    }

    /**
     * 启动服务
     */
    public void startChatService() {
	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30331, new Class[0], Void.TYPE).isSupported) {
	    return;
	}
        // Skipped when there is no host or the host is already finishing.
        if (null != mActivity && !mActivity.isFinishing()) {
            ActivityJumpUtils.startChatService(mActivity.that);
        }
    }

    /**
     * 权限请求结果处理
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void doRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        return;
    }

}
