/*
 * A small inline video player widget. createView inflates the layout and wires a
 * PlayerControlPresenter to the player view, and after that the play, pause and mute clicks are
 * forwarded to that presenter. The playing flag and hideHandler work together to hide the pause
 * button three seconds after the last play, pause or tap, but only while playing. The play click
 * registers a connectivity receiver that shows a toast when the device is off Wi-Fi, and release
 * detaches the presenter, unregisters that receiver and drops the handler. createView must run
 * before any other method, and the Context must be an EasyBuyDetailActivity, because its fragment
 * manager hosts the loading dialog.
 */
package com.mivaro.mobile.snsoda.popularize.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.videoplayer.utils.NetworkUtils;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.dialog.LoadingDialog;
import com.mivaro.mobile.snsoda.found.framework.PlayerControlPresenter;
import com.mivaro.mobile.snsoda.found.framework.contract.ControlContract;
import com.mivaro.mobile.snsoda.found.ui.view.YZMPlayerView;
import com.mivaro.mobile.snsoda.popularize.EasyBuyDetailActivity;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

/**
 * 视频试看-简单的播放器View
 */
public class EasyBuyVideoView extends ConstraintLayout implements ControlContract.View, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    public static ChangeQuickRedirect patchRedirect;
    private View rootView;
    private ImageView playButton;
    private ImageView stopButton;
    private YZMPlayerView playerView;
    /**
     * Empty until setVideoUrl is called. startPlayback does nothing while it is empty, while the
     * play click passes it to the presenter as it is.
     */
    String videoUrl = "";
    private BroadcastReceiver networkReceiver;
    /**
     * Network type seen at the last check. The receiver compares each broadcast against it, so a
     * toast can only follow a change of type.
     */
    private int networkType;
    private LoadingDialog.LoadingDialogBuilder loadingDialog;
    private ImageView soundButton;
    private ControlContract.Presenter presenter;
    private Context context;
    /**
     * True from a play until the next pause. The hide message and the tap on the player view read
     * it to decide whether the pause button may show.
     */
    private boolean playing = false;
    /**
     * Passed to setMuted on every play, so true here means the presenter is told to mute.
     */
    private boolean soundOn = true;
    /**
     * Handles message 0, which hides the pause button. Every sender first removes pending 0
     * messages, so only the latest three-second timer fires.
     */
    public Handler hideHandler;
    /**
     * Supplies the extra fields of the click statistics. While it is null, empty strings are sent
     * in their place.
     */
    private CouponInfo goodsInfo;

    public EasyBuyVideoView(Context context) {
        super(context);
        setContext(context);
    }

    public EasyBuyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context=context;
    }

    /**
     * Inflates the item layout without attaching it to container, so the caller adds the returned
     * view. All view fields, the presenter and the handler are set here, so this must come before
     * any other call.
     */
    public View createView(ViewGroup container){
        // When PatchProxy reports the call as supported, its result is returned and the body is
        // skipped. The non-trivial methods below open with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container}, this, patchRedirect, false, 22583, new Class[]{ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        rootView=LayoutInflater.from(context).inflate(R.layout.banner_video_item,container,false);
        initViews();
        return rootView;
    }
    /**
     * 初始化视图
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The casts assume the layout holds these four ids with these view types.
        playButton= (ImageView) rootView.findViewById(R.id.yzm_btn_play);
        stopButton = (ImageView) rootView.findViewById(R.id.yzm_btn_stop);
        playerView = (YZMPlayerView) rootView.findViewById(R.id.yzm_player_view);
        soundButton= (ImageView) rootView.findViewById(R.id.sound);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        playerView.setOnClickListener(this);
        //P和V建立关系。
        presenter = new PlayerControlPresenter();
        // The presenter drives this view through the ControlContract.View callbacks below. Most of
        // them are empty here, and only the loading-view pair does work.
        presenter.attachView(this);
        ((PlayerControlPresenter) presenter).initializeSingleView(context,(ViewGroup)playerView.getPlayerView(),null);
        // The loading dialog is shown as soon as the views are built, before any play. It is
        // cancelable, so the user can dismiss it.
        loadingDialog=   new LoadingDialog.LoadingDialogBuilder();
        loadingDialog.getDialog().setCancelable(true);
        loadingDialog.show(((EasyBuyDetailActivity)context).getFragmentManager());
        // The no-argument Handler binds to the looper of the thread running initViews, which is
        // normally the main thread for a view.
        hideHandler=  new Handler(){
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 22596, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Message 0 is the hide timer. If a pause came first, playing is false and the
                // pause button is left as it is.
                if (msg.what == 0){
                    if(playing){
                        stopButton.setVisibility(View.GONE);
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The play, pause, progress, completion and seek-bar callbacks are empty. This view tracks its
     * state through the playing flag instead.
     */
    @Override
    public void showPlayView() {

    }

    @Override
    public void showPauseView() {

    }

    @Override
    public void updateProgress(int currentTime, String duration) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void complete() {

    }

    @Override
    public void initializeSeekBarData() {

    }

    @Override
    public void showControlView(String accessType) {

    }



    /**
     * Routes the four clickable views by id. Any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 22585, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()){
            case R.id.yzm_btn_play:
                // The network check runs before loading starts. A receiver from an earlier play is
                // replaced, not stacked.
                registerNetworkReceiver();
                loadingDialog.show(((EasyBuyDetailActivity)context).getFragmentManager());
                presenter.playVideo(videoUrl);
                ((PlayerControlPresenter) presenter).setMuted(soundOn);
                // Play hides itself and shows pause at once. The delayed message then hides pause
                // after 3000 ms if playing is still true.
                playButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                playing=true;
                // Removing pending 0 messages restarts the timer. For example, a play at 0 s and a
                // tap at 2 s hide the pause button at 5 s, not at 3 s.
                hideHandler.removeMessages(0);
                Message message=new Message();
                message.what=0;
                hideHandler.sendMessageDelayed(message,3000);
                // Records the play click with the goods fields. The pause branch sends the same
                // record with a different action string.
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder("Ar2nvHaaAa","xqsptp","bofang")
                        .setCouponRuleId("prd")
                        .setPriceTypeCode(goodsInfo==null?"":goodsInfo.getSubtitle())
                        .setImgVersion(goodsInfo==null?"":goodsInfo.getRemarkSource())
                        .setCommodityPrice(goodsInfo==null?"":goodsInfo.getDescription())
                        .build());
                break;
            case R.id.yzm_btn_stop:
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder("Ar2nvHaaAa","xqsptp","zanting")
                        .setCouponRuleId("prd")
                        .setPriceTypeCode(goodsInfo==null?"":goodsInfo.getSubtitle())
                        .setImgVersion(goodsInfo==null?"":goodsInfo.getRemarkSource())
                        .setCommodityPrice(goodsInfo==null?"":goodsInfo.getDescription())
                        .build());

                // Pause shows play and hides pause right away. The timer sent below then finds
                // playing false and changes nothing.
                presenter.pause();
                playButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                playing=false;
                hideHandler.removeMessages(0);
                Message message1=new Message();
                message1.what=0;
                hideHandler.sendMessageDelayed(message1,3000);
                break;
            case R.id.sound:
                // The selection flips first, and the new state picks the mute value. Unselected
                // gives setMuted(true) and soundOn true; selected gives setMuted(false) and
                // soundOn false.
                soundButton.setSelected(!soundButton.isSelected());
                if(!soundButton.isSelected()){
                    ((PlayerControlPresenter) presenter).setMuted(true);
                    soundOn=true;
                }else{
                    ((PlayerControlPresenter) presenter).setMuted(false);
                    soundOn=false;
                }
                break;
            // A tap on the video restarts the hide timer. It brings back the pause button only
            // while playing and while the play button is not on screen.
            case R.id.yzm_player_view:
                hideHandler.removeMessages(0);
                Message message2=new Message();
                message2.what=0;
                hideHandler.sendMessageDelayed(message2,3000);
                if(playing&&!playButton.isShown()) {
                    stopButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 网络判断
     */
    private void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22586, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Listens for general connectivity changes and for both Wi-Fi actions, since any of them
        // can come with a new network type.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The current type is stored before the receiver exists, so the receiver reacts only when
        // a later broadcast reports a different type.
        networkType = NetworkUtils.getNetworkType(context);
        if (!NetworkUtils.isWifiNetwork(context)) {
            Toast toast = Toast.makeText(context, context.getString(R.string.found_not_wifi), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // Each play click calls this method, and unregistering the previous receiver keeps at most
        // one registered.
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
        networkReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 22597, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                    return;
                }
                int nNetworkType = NetworkUtils.getNetworkType(context);
                // An unchanged type ends here, so repeated broadcasts for one network give no
                // toast.
                if (EasyBuyVideoView.this.networkType == nNetworkType) {
                    return;
                }
                EasyBuyVideoView.this.networkType = nNetworkType;
                // Shows a toast only on a switch to a network that is up and not Wi-Fi. A switch
                // to Wi-Fi or to no network only updates networkType.
                if (NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifiNetwork(context)) {
                    Toast toast = Toast.makeText(context, context.getString(R.string.found_not_wifi), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }
        };
        context.registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void showVideoLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22587, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A dialog cleared by release is rebuilt here on demand.
        if(loadingDialog==null){
            loadingDialog = new LoadingDialog.LoadingDialogBuilder();
        }
        loadingDialog.show(((EasyBuyDetailActivity)context).getFragmentManager());
    }

    @Override
    public void hideVideoLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22588, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing once release has set the dialog to null.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (PatchProxy.proxy(new Object[]{seekBar}, this, patchRedirect, false, 22589, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
            return;
        }
        // Progress times 100 is the target. When the current position minus the target is under
        // 100, the seek goes to the current position instead. For example, progress 50 gives 5000:
        // current 5050 (difference 50) seeks to 5050, current 3000 (difference -2000) seeks to
        // 3000, and current 6000 (difference 1000) seeks to 5000.
        int i = seekBar.getProgress() * 100;
        int currentSeekPosition = presenter.getCurrentPosition();
        int overTime = currentSeekPosition - i;
        int bufferSize = 100;
        if (overTime < bufferSize) {
            i += currentSeekPosition - i;
        }
        presenter.seekTo(i);
        // The play button is hidden after every seek.
        ViewUtils2.setVisibility(playButton, View.GONE);
    }
    /**
     * Pauses and restores the play button. Unlike the pause click, it sends no statistics and sets
     * no hide timer. It does nothing until createView has set the presenter.
     */
    public void stopPlayback(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22590, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(presenter!=null){
            presenter.pause();
            playButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            playing=false;
        }
    }

    /**
     * Chooses by the playing flag, which complete() does not reset.
     */
    public void togglePlayback(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22591, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(playing){
            stopPlayback();
        }else{
            startPlayback();
        }
    }
    /**
     * Undoes what createView and the play click set up. Afterwards the handler, dialog and
     * receiver fields are null and the presenter is detached, while videoUrl, goodsInfo and the
     * view fields keep their values.
     */
    public void release(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22592, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(presenter!=null){
            presenter.toggleControls();
            presenter.detachView();
        }
        if(networkReceiver!=null){
            // Clearing the field lets a later registerNetworkReceiver skip its unregister step.
            context.unregisterReceiver(networkReceiver);
            networkReceiver=null;
        }
        if(loadingDialog!=null){
            loadingDialog=null;
        }
        if(hideHandler!=null){
            // Pending hide messages are removed before the handler is dropped, so none of them
            // fires after release.
            hideHandler.removeMessages(0);
            hideHandler=null;
        }
    }
    /**
     * Starts play from code and needs a non-empty videoUrl and a presenter, otherwise it does
     * nothing. Unlike the play click, it registers no network receiver and records no statistics.
     * It also switches the presenter to full screen and hides both buttons until the user taps the
     * video.
     */
    public void startPlayback(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22593, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(!TextUtils.isEmpty(videoUrl)&&presenter!=null){
            playing=true;
            presenter.playVideo(videoUrl);
            showVideoLoadingView();
            playButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            ((PlayerControlPresenter) presenter).setMuted(soundOn);
            hideHandler.removeMessages(0);
            Message message=new Message();
            message.what=0;
            ((PlayerControlPresenter) presenter).setFullScreen(true);
            hideHandler.sendMessageDelayed(message,3000);
        }
    }

    public void setGoodsInfo(CouponInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

}
