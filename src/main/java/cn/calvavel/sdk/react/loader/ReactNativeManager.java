/*
 * Prepares and starts React Native. It unpacks the zip shipped in assets into the app files
 * directory, loads the native libraries, and optionally warms up the React instance.
 * initReactNative combines two Observables, one for native libraries and one for the JS bundle,
 * runs them on the io scheduler, and preloads on the main thread only when both report true and
 * preload was requested. setConfig must run first, because every path and the asset zip name come
 * from the static names it sets. hasLoadSo is the only state kept here; the version and creation
 * time go through SPStorageUtil.
 */
package cn.calvavel.sdk.react.loader;

import android.content.Context;
import android.text.TextUtils;

import cn.calvavel.sdk.react.PushReactLogic;
import cn.calvavel.sdk.react.entity.ConfigPackageBean;
import cn.calvavel.sdk.react.rx.SimpleSubscriber;
import cn.calvavel.sdk.react.util.SoLoaderShim;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.selterel.tga.data.cache.SPStorageUtil;
import com.selterel.utils.android.FileUtils2;
import com.selterel.utils.android.ObjectUtils;
import com.selterel.utils.android.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

import static cn.calvavel.sdk.react.loader.LoaderConstant.*;

public class ReactNativeManager {

    /**
     * Set after the x86 step first calls loadSo, so later initReactNative calls in the same
     * process skip loading the libraries again.
     */
    private static boolean hasLoadSo;


    /**
     * 获取基础的js文件
     */
    public static String getJsBundle(Context context) {
        // Returns filesDir/react/<version>/work/index.android.bundle.
        return LoaderUtil.getLoaderJsBundleLocation(context);
    }

    /**
     * 检查是否已经解压
     */
    public static boolean checkRNPackageIsEmpty(Context context) {
            // Returns true once unpacking has completed, meaning the work bundle and its success
            // flag both exist.
            return isAssetsBundleHasUnzip(context);
    }

    /**
     * 配置文件名
     */
    public static void setConfig(String fileName, String bundleName) {
        // Both names are stored before the checks, so an empty argument still overwrites the
        // previous value before the exception is thrown.
        LoaderConstant.BUNDLE_ZIP_NAME = fileName;
        LoaderConstant.BUNDLE_VERSION_NAME = bundleName;
        if (TextUtils.isEmpty(fileName)) {
            throw new RuntimeException("react zip 名字必须指定");
        }
        if (TextUtils.isEmpty(bundleName)) {
            throw new RuntimeException("react package 名字必须指定");
        }
    }

    /**
     * 初始化 react native
     *
     * @param preload 是否预加载
     */
    public static void initReactNative(final Context context, final boolean preload) {
        Logger.error("初始化...init");
        // A null context returns quietly, and nothing is unpacked or loaded.
        if (context == null) {
            return;
        }

        //解压x86so 和         x86so解压成功，加载so
        Observable.timer(200, TimeUnit.MILLISECONDS);
        // zip waits for one value from each source and pairs them. If either source completes
        // without emitting, zip emits nothing and the subscriber only sees completion.
        Observable.zip(unzipX86so(context), unzipJsBundle(context), new
                Func2<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean x86SoSuccess, Boolean jsBundle) {
                        // Both values must be true. For example, true and false give false, which
                        // skips preloading.
                        return x86SoSuccess && jsBundle;
                    }

                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Boolean>() {
                    // Delivered on the main thread, which is where preload works with the React
                    // instance manager.
                    @Override
                    public void onSafeNext(Boolean aBoolean) {
                        super.onSafeNext(aBoolean);
                        /**
                         * 如果解压x86成功，并且解压 js  加载完成后 ，然后开始预加载
                         */
                        if (aBoolean && preload) {
                            // Preloading happens only when both steps succeeded and the caller
                            // asked for it.
                            preload(context);
                            setReactAppOnCreate();
                        }
                    }

                    @Override
                    public void onSafeError(Throwable throwable) {
                        super.onSafeError(throwable);
                        throwable.printStackTrace();
                    }


                });


    }

    private static void setReactAppOnCreate() {
        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<Long>() {
            @Override
            public void onSafeNext(Long aLong) {
                super.onSafeNext(aLong);
            }
        });

    }

    /**
     * 检查RN包是否解压成功
     *
     * @return 是否解压
     */
    private static boolean isAssetsBundleHasUnzip(Context context) {
        // Unpacking counts as complete only when both the work bundle and the flag file written
        // afterwards exist. A stop between the unzip and the flag creation therefore forces a
        // fresh unpack.
        String basePath = LoaderUtil.getLoaderJsBundleLocation(context);
        File file = new File(basePath);
        File unzipFlag = new File(LoaderUtil.getWorkJsLocation(context), FLAG_SUCCESS_UNZIP_FILE);
        if (file.exists() && unzipFlag.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否已经安装 版本安装！！！
     */
    public static boolean hasInstall(Context context) {
        // Looks for base.bundle beside the work bundle, which is the file PLUReactBundlerLoader
        // loads first. Its presence gates preload.
        File file = new File(getJsBundle(context));
        File base = new File(file.getParent(), "base.bundle");

        return base.exists();
    }


    /**
     * 清空bundle文件
     */
    private static void cleanAllBundleFile(Context context) {
        // Hands the whole filesDir/react folder, including every version folder in it, to
        // FileUtils2.deleteFile.
        File file = new File(LoaderUtil.getBaseBundlePath(context));
        if (file.exists()) {
            FileUtils2.deleteFile(file);
        }
    }


    /**
     * 解压assets文件夹下的bundle包
     */
    private static Observable<Boolean> unzipJsBundle(final Context context) {

        // Emits true once the asset zip has been unpacked into work, or emits it at once when this
        // version is already unpacked.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // If the stored version differs from the configured one, the react folder is
                // cleared and everything is unpacked again. For example, stored v1 with configured
                // v2 removes filesDir/react and unpacks v2. If the version matches but the flag is
                // missing, it also falls through and unpacks again.
                String version = SPStorageUtil.getString(context, KEY_CURRENT_USED_VERSION, "");
                if (!version.equals(BUNDLE_VERSION_NAME)) {
                    cleanAllBundleFile(context);
                } else if (isAssetsBundleHasUnzip(context)) {
                    // The version matches and both marker files exist, so there is nothing to do.
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                try {
                    Logger.error("正在初始化解压react bundle");
                    // BUNDLE_ZIP_NAME names an assets entry. If the entry is missing, open throws,
                    // and the exception is passed to onError.
                    InputStream is = context.getResources().getAssets().open(BUNDLE_ZIP_NAME);
                    File file = new File(LoaderUtil.getJsBundleDir(context));
                    if (!file.exists()) {
                        file.mkdirs();

                    }
                    // The asset is copied to React.zip in the version folder first, and then
                    // unpacked from that copy.
                    File out = FileUtils2.saveStream(is, LoaderUtil.getJsBundleDir(context), REACT_COPYED_ZIPNAME);
                    // Emission is handed on here: unZipJsBundleToWorkDir calls onNext and
                    // onCompleted on this subscriber from the main thread after its own unzips
                    // finish.
                    unZipJsBundleToWorkDir(out, context, subscriber);
                } catch (final Exception e) {
                    e.printStackTrace();

                    subscriber.onError(e);
                }

            }
        }).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // The flag is written only when the result is true and the work bundle really
                // exists, so a partly unpacked folder is not marked complete.
                if (aBoolean) {
                    // 查看解压缩是否已经完成
                    String bundleLocation = LoaderUtil.getLoaderJsBundleLocation(context);
                    if (new File(bundleLocation).exists()) {
                        createSuccessFlagFile(LoaderUtil.getWorkJsLocation(context));
                    }
                }
            }
        });
    }

    /**
     * 解压x86 的so 包
     */
    private static Observable<Boolean> unzipX86so(final Context context) {
        // x86so 是否解压  x86so是否有作用
        final String pathWrapper = context.getFilesDir().getAbsolutePath()
                + File.separator + RN_X86_PATH;
        // Evaluated once when the Observable is built, so the same answer drives both the unpack
        // step and the flag step.
        final boolean isX86Cpu = LoaderUtil.isX86Cpu(context);
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (isX86Cpu) {
                    File refFolder = new File(pathWrapper, X86_SO_VERSION + File.separator + REACT_PACKAGE_SO);
                    // On x86, an existing unpack is reused only if the version folder exists,
                    // holds at least REACT_X86_SO_COUNT files, and this flag exists. Otherwise the
                    // zip is unpacked again.
                    File verifyFlag = new File(pathWrapper, FLAG_SUCCESS_UNZIP_FILE);
                    //这是验证是否解压成功
                    if (refFolder.exists() && refFolder.listFiles().length >= REACT_X86_SO_COUNT && verifyFlag.exists()) {
                        Logger.error("react x86 已经解压过");
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                        return;
                    }
                    Logger.error("需要解压 x86 so ");
                    // unZipByAssert unpacks RN_X86.zip from assets into filesDir/rso/RN_500 and
                    // emits the outcome itself.
                    unZipByAssert(context, REACT_X86_ZIP, pathWrapper, X86_SO_VERSION, subscriber);
                } else {
                    //不是 x86设备
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }
        }).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Writes the flag under filesDir/rso, which is the file the reuse check above
                // looks for next time.
                if (isX86Cpu) {
                    createSuccessFlagFile(pathWrapper);
                }

                // Native libraries load here, as a side effect of the first value from this step,
                // and independently of how the JS bundle step ends.
                if (!hasLoadSo) {
                    loadSo(context);
                    hasLoadSo = true;
                }
            }
        });

    }


    /**
     * Unpacks the copied zip into temp and records its config and version. It then unpacks
     * base.zip and service.zip from temp into work on an io thread and reports the combined result
     * to the given subscriber. An exception thrown before the inner zip is subscribed goes
     * straight to subscriber.onError.
     */
    public static void unZipJsBundleToWorkDir(File bundleZipFile,
                                              final Context context, final Subscriber<? super Boolean>
                                                      subscriber) {
        try {
            Logger.error("解压bundle文件路径:" + bundleZipFile.getAbsolutePath());
            FileUtils2.unzip(bundleZipFile, LoaderUtil.getTempJsLocation(context));
            // config.json is parsed with the shared Gson instance. A missing or empty file yields
            // a null bean, and in that case no time is saved.
            ConfigPackageBean bean = PushReactLogic.getInstance().getGson().fromJson(LoaderUtil.readConfigFromCacheDir(context), ConfigPackageBean.class);
            if (bean != null) {
                Logger.error("创建文件时间..." + bean.getCreateTime());
                SPStorageUtil.saveLong(context, LoaderConstant.KEY_CURRENT_ZIP_TIME, bean.getCreateTime());
            }
            // The version is saved before work is filled. Because the flag file is also required,
            // a run that fails after this point is still unpacked again next time.
            SPStorageUtil.saveStringApply(context, LoaderConstant.KEY_CURRENT_USED_VERSION, LoaderConstant.BUNDLE_VERSION_NAME);

            // Both archives land in the same work folder. The result is true only if each unzip
            // finished without an IOException.
            Observable.zip(unZipBaseBundle(context), unZipServiceBundle(context), new Func2<Boolean, Boolean, Boolean>() {
                @Override
                public Boolean call(Boolean baseBoolean, Boolean serviceBoolean) {
                    return baseBoolean && serviceBoolean;
                }
            }).subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber<Boolean>() {
                        @Override
                        public void onSafeNext(Boolean aBoolean) {
                            super.onSafeNext(aBoolean);
                            if (subscriber == null) {
                                return;
                            }
                            // A false result emits nothing and only completes, which makes the
                            // outer zip in initReactNative complete without a value.
                            if (aBoolean) {
                                subscriber.onNext(true);
                            }

                            subscriber.onCompleted();
                        }

                        @Override
                        public void onSafeError(Throwable throwable) {
                            super.onSafeError(throwable);
                            if (subscriber == null) {
                                return;
                            }
                            subscriber.onError(throwable);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }


    }

    /**
     * Unpacks temp/base.zip into work. An IOException becomes onError, which fails the combined
     * result.
     */
    private static Observable<Boolean> unZipBaseBundle(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    File baseFile = new File(LoaderUtil.getBaseFilePath(context));

                    FileUtils2.unzip(baseFile, LoaderUtil.getWorkJsLocation(context));

                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });

    }

    /**
     * Works like the base step, but for temp/service.zip, also unpacking into work.
     */
    private static Observable<Boolean> unZipServiceBundle(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    File serviceFile = new File(LoaderUtil.getServiceFilePath(context));

                    FileUtils2.unzip(serviceFile, LoaderUtil.getWorkJsLocation(context));
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });

    }


    /**
     * 从Assert 解压指定的zip 包
     */
    private static void unZipByAssert(Context context, String sourceZip,
                                      String outerFolder, String zipPackage, Subscriber<? super Boolean> listener) {
        try {
            // Copies the asset to outerFolder under its own name, then unpacks it into
            // outerFolder/zipPackage.
            InputStream is = context.getResources().getAssets().open(sourceZip);
            File file = FileUtils2.saveStream(is, outerFolder, sourceZip);

            // A null copy ends the stream without a value, so the outer zip also ends without
            // emitting.
            if (file == null) {
                listener.onCompleted();
                return;
            }
            String unzipFile = outerFolder + File.separator + zipPackage;

            FileUtils2.unzip(file, unzipFile);

            File result = new File(unzipFile);
            // Success here only means the target folder exists after the unzip; unzipX86so checks
            // the file count on a later start.
            boolean success = result.exists();
            //删除源文件
            if (success) {
                // The copied zip is deleted only after success, so a failed unpack leaves it in
                // place.
                file.delete();
                Logger.error("是否成功删除..." + file.exists());
            }
            listener.onNext(success);
            listener.onCompleted();
        } catch (Exception e) {
            listener.onError(e);
        }
    }


    /**
     * Creates an empty marker file if it is absent. Failures are only printed, so a missing flag
     * just means the next start unpacks again.
     */
    private static void createSuccessFlagFile(String refFolder) {
        File file = new File(refFolder, FLAG_SUCCESS_UNZIP_FILE);
        if (!file.exists()) {
            try {
                Logger.error("新建文件地址...." + file.getAbsolutePath());
                file.createNewFile();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String getFullSoName(String soName) {
        // Maps a base name to its file name; for example, yoga becomes libyoga.so.
        return "lib" + soName + ".so";
    }

    /**
     * load 解压so 文件
     */
    public static void loadSo(Context context) {
        // SoLoader is initialised on every call, before any library is loaded.
        SoLoader.init(context, false);
        //加载第三方的信息
        boolean x86Cpu = LoaderUtil.isX86Cpu(context);
        String x86Path = LoaderUtil.getX86Path(context);
        for (String soName : SO_SOURCES) {

            // On x86, libraries load by absolute path from the unpacked folder in SO_SOURCES
            // order, and the first missing file stops the loop, so later names are not loaded.
            // Other devices load each name through SoLoaderShim.
            if (x86Cpu) {
                // System.load
                File targetFile = new File(x86Path, getFullSoName(soName));
                if (targetFile.exists()) {
                    Logger.error("加载load x86 so...success--" + targetFile.getAbsolutePath());
                    System.load(targetFile.getAbsolutePath());
                } else {
                    Logger.error("加载load x86 so...failed--" + targetFile.getAbsolutePath());
                    break;
                }
            } else {
                Logger.error("加载V7a so...." + soName);
                SoLoaderShim.loadLibrary(soName);
            }
        }
    }


    /**
     * 开始预加载
     */
    private static void preload(Context context) {
        if (context != null) {
            try {
                ReactNativeHost reactNativeHost = PushReactLogic.getInstance().getReactNativeHost();
                ReactInstanceManager reactInstanceManager = reactNativeHost.getReactInstanceManager();

                // A background context starts only when the instance manager has not yet begun
                // creating one and base.bundle is present in work.
                if (!reactInstanceManager.hasStartedCreatingInitialContext()&&hasInstall(context)) {
                    reactInstanceManager.createReactContextInBackground();

                }
            } catch (Exception e) {
                // Any failure here, including a null host, is only logged.
                Logger.error("react activity load error");
            }

        }


    }

    /**
     * 清除 ReactNativeHost
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        ReactNativeHost reactNativeHost = PushReactLogic
                .getInstance().getReactNativeHost();
        // Clears the host held by PushReactLogic when one exists. Exceptions from clear are
        // swallowed.
        if (!ObjectUtils.isNull(reactNativeHost)) {
            try {
                reactNativeHost.clear();
            } catch (Exception e) {
            }
        }
    }


}
