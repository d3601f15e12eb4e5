/*
 * Updates the React Native JS bundle and then starts React Native. checkReactUpdate must run first
 * because it sets the context and ReactUtils that every later step uses. It starts HotFixUseCase
 * with this object as its callback. A usable record newer than the local bundle whose MD5 differs
 * from the stored one starts DownloadFileUseCase. The downloaded file is checked by MD5, unzipped
 * on an io thread, and the new MD5 is saved once the loader bundle exists. Every branch, success
 * or failure, ends in doInit, so React Native starts even when the update is skipped.
 */
package cn.calvavel.sdk.react.domain.usecase;

import android.content.Context;

import cn.calvavel.sdk.react.ReactUtils;
import cn.calvavel.sdk.react.domain.base.BaseCallback;
import cn.calvavel.sdk.react.domain.base.BaseReqParameter;
import cn.calvavel.sdk.react.domain.base.BaseUseCaseGroup;
import cn.calvavel.sdk.react.entity.HotFixBean;
import cn.calvavel.sdk.react.loader.LoaderConstant;
import cn.calvavel.sdk.react.loader.LoaderUtil;
import cn.calvavel.sdk.react.loader.ReactNativeManager;
import cn.calvavel.sdk.react.rx.SimpleSubscriber;

import com.selterel.tga.data.DataCache;
import com.selterel.tga.data.cache.SPStorageUtil;
import com.selterel.tga.res.UnUseResControlOwner;
import com.selterel.utils.android.EmptyUtils;
import com.selterel.utils.android.Logger;

import java.io.File;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ReactDownloadUseCase extends BaseUseCaseGroup<BaseReqParameter, ReactDownloadUseCase.ReactDownloadCallback>
        implements DownloadFileUseCase.DownloadFileCallback, HotFixUseCase.HotFixCallback {

    private Context context;
    // 公共reactUtils方法
    private ReactUtils reactUtils;
    // 下载文件usecase
    private DownloadFileUseCase downloadFileUseCase;
    // 检查更新usecase
    private HotFixUseCase hotFixUseCase;
    // 当前缓存
    private DataCache dataCache = DataCache.instance();

    /**
     * Record from the last successful check, stored before a download starts and read again in
     * onDownloadFinish to verify the file.
     */
    private HotFixBean mHotFixBean;

    @Inject
    public ReactDownloadUseCase() {
        super();
    }

    @Override
    public void execute(BaseReqParameter params, ReactDownloadCallback callback) {
        super.execute(params, callback);
    }

    /**
     * Must be called before any callback fires; it sets context and reactUtils, and creates the
     * hot-fix use case on first use only.
     */
    public void checkReactUpdate(Context context) {
        this.context = context;
        reactUtils = new ReactUtils(context);
        if (hotFixUseCase == null) {
            hotFixUseCase = new HotFixUseCase(new UnUseResControlOwner());
        }
        // 获取后台热修复接口
        hotFixUseCase.execute(new HotFixUseCase.HotFixReq("RN"), this);
    }

    @Override
    public void checkHotFixSuccess(final HotFixBean hotFixBean) {
        // A null record, or one with an empty MD5 or download target, skips updating and starts
        // React Native with what is already installed.
        if (!EmptyUtils.isEmpty(hotFixBean) && !EmptyUtils.isEmpty(hotFixBean.getMd5())
                && !EmptyUtils.isEmpty(hotFixBean.getTarget())) {
            // 比较服务器上的版本信息
            long hotCreateTime = hotFixBean.getCreatetime();
            // A local time of 0 is used when no bundle time was stored, so any server record
            // passes this check.
            long localCurrentZipTime = SPStorageUtil.getLong(context, LoaderConstant.KEY_CURRENT_ZIP_TIME, 0L);
            // Only a strictly newer local bundle skips the server one: local 100 with server 90
            // skips; equal times, or local 90 with server 100, go on to the MD5 check.
            if (localCurrentZipTime > hotCreateTime) {
                Logger.error("由于线上bundle 版本没有本地高,所以不使用下载线上bundle" + "--local:" + localCurrentZipTime + "----hotCreateTime:" + hotCreateTime);
                doInit();
                return;
            }
            //取出当前 react 版本 MD5
            String md5 = dataCache.getSpCache().getString("key_current_react_md5", "");
            // Stored even when no download follows; it is only read after a download finishes.
            mHotFixBean = hotFixBean;
            // The stored MD5 defaults to "", so any non-empty server MD5 triggers a download when
            // nothing is stored.
            if (!md5.equals(hotFixBean.getMd5())) {
                Logger.error("需要升级react版本");
                if (downloadFileUseCase == null) {
                    downloadFileUseCase = new DownloadFileUseCase(new UnUseResControlOwner());
                }
                downloadFileUseCase.execute(new DownloadFileUseCase.DownloadFileReq(hotFixBean.getTarget(),
                        reactUtils.getJsDownloadFilePath()), this);
            } else {
                doInit();
            }
        } else {
            doInit();
        }

    }

    @Override
    public void onCheckHotFixFailed() {
        doInit();
    }

    private void doInit(){
        ReactNativeManager.initReactNative(context, true);
    }

    @Override
    public void onDownloadFinish(boolean isDownloadSuccess) {
        // A failed download leaves the current bundle in place and starts React Native as it is.
        if (!isDownloadSuccess) {
            doInit();
            return;
        }
        // The server MD5 is uppercased before comparison, so it matches only if fileMD5 returns
        // uppercase hex.
        File file = new File(reactUtils.getJsDownloadFilePath());
        // 获取文件的md5值 进行校验
        String compareMD5 = reactUtils.fileMD5(file);
        // 是否校验通过
        boolean isVerify = compareMD5.equals(mHotFixBean.getMd5().toUpperCase());
        Logger.error("md5.." + compareMD5 + "------" + mHotFixBean.getMd5());
        Logger.error("isVerify...." + isVerify + "---------md5 值不对,说明文件不完整或被篡改");
        // A mismatch means the file is not unzipped and the stored MD5 stays unchanged.
        if (!isVerify) {
            doInit();
            return;
        }
        // 解压升级
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Runs on the io thread; results are delivered to the subscriber below on the main
                // thread.
                ReactNativeManager.unZipJsBundleToWorkDir(new File(reactUtils.getJsDownloadFilePath()),
                        context, subscriber);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Boolean>() {
                    @Override
                    public void onSafeNext(Boolean aBoolean) {
                        super.onSafeNext(aBoolean);
                        Logger.error("React Native 升级成功");
                        // 解压成功
                        File loadFile = new File(LoaderUtil.getLoaderJsBundleLocation(context));
                        // The new MD5 is saved only when the loader bundle file exists, so a
                        // failed unpack is retried on the next check.
                        if (loadFile.exists()) {
                            dataCache.getSpCache().put("key_current_react_md5", mHotFixBean.getMd5());
                        }
                        doInit();
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        // An unzip error keeps the old stored MD5 and still starts React Native.
                        super.onSafeError(e);
                        doInit();
                        e.printStackTrace();
                        Logger.error("React Native Error..." + e.getMessage());
                    }
                });
    }

    public interface ReactDownloadCallback extends BaseCallback {

    }
}
