/*
 * Starts the system video-capture activity with a new output file and remembers where that file
 * is, so the result handler can find the recording. Callers must set a CaptureStrategy first,
 * because dispatchCaptureIntent and createVideoFile read its authority, isPublic and directory
 * without null checks; quality and duration limit are optional. dispatchCaptureIntent gets the
 * file from createVideoFile, turns it into a FileProvider URI, and starts the intent from the
 * fragment if one was given, or else from the activity. hasCameraFeature, dispatchCaptureIntent
 * and createVideoFile first ask the patch proxy, and when it reports support they return its
 * result instead.
 */
package com.mivaro.mobile.mp.snmodule.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.os.EnvironmentCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.util.SMPLog;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaStoreCompat {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CaptureStrategy mCaptureStrategy;
    /**
     * The activity is held weakly and get() is used without a null check, so the activity must
     * still be alive whenever dispatchCaptureIntent or createVideoFile runs.
     */
    private final WeakReference<Activity> mContext;
    /**
     * Stays null until a capture file is created, and keeps its previous value when
     * createVideoFile returns null.
     */
    private String mCurrentVideoPath;
    private Uri mCurrentVideoUri;
    /**
     * A value of zero or less means no limit extra is put on the intent.
     */
    private int mDurationLimit;
    /**
     * Null when the one-argument constructor is used; that null is what makes
     * dispatchCaptureIntent start the capture from the activity.
     */
    private final WeakReference<Fragment> mFragment;
    /**
     * Only values above 0.0 are passed on as the quality extra.
     */
    private double mVideoQuality;

    public MediaStoreCompat(Activity activity) {
        this.mContext = new WeakReference<>(activity);
        this.mFragment = null;
    }

    public MediaStoreCompat(Activity activity, Fragment fragment) {
        this.mContext = new WeakReference<>(activity);
        this.mFragment = new WeakReference<>(fragment);
    }

    /**
     * Asks the application context's package manager whether the device declares the camera
     * feature.
     */
    public static boolean hasCameraFeature(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9175, new Class[]{Context.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : context.getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera");
    }

    public void setCaptureStrategy(CaptureStrategy captureStrategy) {
        this.mCaptureStrategy = captureStrategy;
    }

    public void setVideoQuality(double d) {
        this.mVideoQuality = d;
    }

    public void setDurationLimit(int i) {
        this.mDurationLimit = i;
    }

    /**
     * i is the request code that comes back with the capture result to whichever fragment or
     * activity starts the intent.
     */
    public void dispatchCaptureIntent(Context context, int i) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(i)}, this, changeQuickRedirect, false, 9176, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        // If no installed app can handle video capture, the method returns without starting
        // anything and without changing the stored path or URI.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                File createVideoFile = createVideoFile();
                if (createVideoFile != null) {
                    this.mCurrentVideoPath = createVideoFile.getAbsolutePath();
                    // The authority comes from the capture strategy and must match a provider the
                    // app declares; otherwise getUriForFile throws IllegalArgumentException, which
                    // the IOException handler below does not catch.
                    this.mCurrentVideoUri = FileProvider.getUriForFile(this.mContext.get(), this.mCaptureStrategy.authority, createVideoFile);
                    // The camera app writes the recording to this URI instead of choosing its own
                    // location.
                    intent.putExtra("output", this.mCurrentVideoUri);
                    if (this.mVideoQuality > 0.0d) {
                        intent.putExtra("android.intent.extra.videoQuality", this.mVideoQuality);
                    }
                    if (this.mDurationLimit > 0) {
                        intent.putExtra("android.intent.extra.durationLimit", this.mDurationLimit);
                    }
                    intent.addFlags(2);
                    if (Build.VERSION.SDK_INT < 21) {
                        // Older platforms need explicit URI grants for every camera app that may handle the intent
                        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 65536)) {
                            context.grantUriPermission(info.activityInfo.packageName, this.mCurrentVideoUri, 3);
                        }
                    }
                }
                // The fragment is preferred so that it receives the result; only a null reference
                // falls back to the activity, not a cleared weak reference.
                if (this.mFragment != null) {
                    this.mFragment.get().startActivityForResult(intent, i);
                } else {
                    this.mContext.get().startActivityForResult(intent, i);
                }
            } catch (IOException e) {
                SMPLog.e(e.toString());
            }
        }
    }

    /**
     * Builds a name from "VIDEO_", a yyyyMMdd_HHmmss timestamp and "tmp.mp4". It picks either the
     * shared or the app-specific external pictures directory, based on isPublic, and can add a
     * subdirectory inside it. The File object is returned but the file itself is not created. Two
     * calls in the same second produce the same name.
     */
    private File createVideoFile() throws IOException {
        File externalFilesDir;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9177, new Class[0], File.class);
        if (proxy.isSupported) {
            return (File) proxy.result;
        }
        String format = String.format("VIDEO_%stmp.mp4", new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()));
        if (this.mCaptureStrategy.isPublic) {
            // The shared directory is created if it is missing; the result of mkdirs is not
            // checked.
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!externalStoragePublicDirectory.exists()) {
                externalStoragePublicDirectory.mkdirs();
            }
            externalFilesDir = externalStoragePublicDirectory;
        } else {
            externalFilesDir = this.mContext.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (this.mCaptureStrategy.directory != null) {
            // The subdirectory is created if missing.
            externalFilesDir = new File(externalFilesDir, this.mCaptureStrategy.directory);
            externalFilesDir.mkdirs();
        }
        File file = new File(externalFilesDir, format);
        // Only the "mounted" storage state returns a file; any other state returns null, and the
        // intent then carries no output extra.
        if ("mounted".equals(EnvironmentCompat.getStorageState(file))) {
            return file;
        }
        return null;
    }

    /**
     * Null until dispatchCaptureIntent has made a URI for a capture file.
     */
    public Uri getCurrentVideoUri() {
        return this.mCurrentVideoUri;
    }

    public String getCurrentVideoPath() {
        return this.mCurrentVideoPath;
    }
}
