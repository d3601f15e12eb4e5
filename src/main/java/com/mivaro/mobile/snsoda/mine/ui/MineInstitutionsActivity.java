/*
 * Shows an institution's card, made of a round head image, a name and a getWeChat value, all
 * loaded from the network. onCreate sets the layout and then calls initHeader, which configures
 * the title bar, binds the three views and styles the image border. It then calls loadInstitution,
 * which starts a QueryInstitutionTask. The reply arrives in onNetResult, which passes it to
 * showInstitution. The image loads asynchronously through Meteor, while the two text fields are
 * filled at once.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.mine.bean.InstitutionBean;
import com.mivaro.mobile.snsoda.mine.task.QueryInstitutionTask;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

/**
 * 机构入口名片详情
 */
public class MineInstitutionsActivity extends SuningActivity {
    /**
     * Hook that lets a Robust hot patch replace this class's guarded methods.
     */
    public static ChangeQuickRedirect patchRedirect;
    private CircleImageView headImage;
    private TextView nameView, wechatView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState},this,patchRedirect,false,20249,new Class[]{Bundle.class},Void.TYPE).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_institutions, true);
        initHeader();
        loadInstitution();
    }

    private void initHeader() {
        if(PatchProxy.proxy(new Object[0],this,patchRedirect,false,20250,new Class[0],Void.TYPE).isSupported){
            return;
        }
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderTitle(getResources().getString(R.string.mine_institution_card));
        setSatelliteMenuVisible(false);
        // Views are bound here because the border setup on the next two lines dereferences
        // headImage.
        bindViews();
        // The border width is 1.0 dip passed through DensityUtils.dip2px before it is applied.
        headImage.setBorderWidth(DensityUtils.dip2px(this, 1.0f));
        headImage.setBorderColor(getResources().getColor(R.color.color_e6e6e6));
    }
    private void bindViews() {
        if(PatchProxy.proxy(new Object[0],this,patchRedirect,false,20251,new Class[0],Void.TYPE).isSupported){
            return;
        }
        headImage = (CircleImageView)findViewById(R.id.img_mine_institution_head);
        nameView = (TextView)findViewById(R.id.tv_institution_name);
        wechatView = (TextView)findViewById(R.id.tv_institution_wx);
    }

    private void loadInstitution() {
        if(PatchProxy.proxy(new Object[0],this,patchRedirect,false,20252,new Class[0],Void.TYPE).isSupported){
            return;
        }
        QueryInstitutionTask task = new QueryInstitutionTask();
        // No value is returned here; the result comes back later through onNetResult.
        executeNetTask(task);
    }
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if(PatchProxy.proxy(new Object[]{task,result},this,patchRedirect,false,20253,new Class[]{SuningJsonTask.class,SuningNetResult.class},Void.TYPE).isSupported){
            return;
        }
        // A null task or result is ignored, and so is any task that is not a QueryInstitutionTask.
        if (task == null || result == null) {
            return;
        }
        if (task instanceof QueryInstitutionTask) {
            showInstitution(task, result);
        }
    }

    private void showInstitution(SuningJsonTask task, SuningNetResult result) {
        if(PatchProxy.proxy(new Object[]{task,result},this,patchRedirect,false,20254,new Class[]{SuningJsonTask.class,SuningNetResult.class},Void.TYPE).isSupported){
            return;
        }
        // A failed request leaves the views as the layout defined them, and no error is shown.
        if (!result.isSuccess()) {
            return;
        }
        // Only an InstitutionBean payload is shown; any other data type is dropped.
        if (result.getData() != null && result.getData() instanceof InstitutionBean) {
            InstitutionBean bean = (InstitutionBean)result.getData();
            // The portrait loads asynchronously; onLoadCompleted sets it only when a bitmap came
            // back, so a failed load leaves headImage unchanged.
            Meteor.with(this).loadImage(bean.getHordPortrait(), new LoadListener() {
                // The anonymous listener has its own patch hook, separate from the activity's.
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onLoadCompleted(View view, ImageInfo imageinfo) {
                    if(PatchProxy.proxy(new Object[]{view,imageinfo},this,patchRedirect,false,20255,new Class[]{View.class,ImageInfo.class},Void.TYPE).isSupported){
                        return;
                    }
                    if (imageinfo != null && imageinfo.getBitmap() != null) {
                        headImage.setImageBitmap(imageinfo.getBitmap());
                    }
                }
            });
            // The text views are filled right away, before the image has finished loading.
            nameView.setText(bean.getMechanismName());
            wechatView.setText(bean.getWeChat());
        }
    }
    @Override
    public String getStatisticsTitle() {
        return "MineInstitutionsActivity";
    }
}
