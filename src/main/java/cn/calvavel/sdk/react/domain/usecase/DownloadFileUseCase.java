/*
 * Downloads one file to a local path and reports a single success flag. buildObservable prepares
 * the target directory, then maps the URL to a Boolean on the io scheduler. downloadZip executes
 * the repository's Call synchronously and writes the body to disk. Network failures, non-2xx
 * responses and IO errors all become false rather than an error signal. The subscriber passes that
 * flag, or false on any stream error, to DownloadFileCallback.onDownloadFinish.
 */
package cn.calvavel.sdk.react.domain.usecase;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.calvavel.sdk.react.domain.dataresp.StarkPluDataRepository;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.CleanReqParameter;
import com.selterel.base.clean.base.CleanUseCase;
import com.selterel.base.clean.subscriber.UseCaseSubscriber;
import com.selterel.tga.res.ResControlOwner;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownloadFileUseCase extends CleanUseCase<StarkPluDataRepository, DownloadFileUseCase.DownloadFileReq, DownloadFileUseCase.DownloadFileCallback, Boolean> {

    public DownloadFileUseCase(@Nullable ResControlOwner<Object> owner) {
        super(owner);
    }

    @Override
    public Observable<Boolean> buildObservable(final DownloadFileReq reqParameter, DownloadFileCallback downloadFileCallback) {
        // An existing file at the target is only marked for deletion on exit; the later write
        // replaces its content anyway.
        File file = new File(reqParameter.localPath);
        if (file.exists()) {
            file.deleteOnExit();
        }
        // Creates any missing parent directories so that FileOutputStream can open the file.
        File filePath = new File(file.getParent());
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        // Emits the single URL and does the blocking download inside map on an io thread, so
        // execute() never blocks the caller.
        return Observable.just(reqParameter.downloadUrl)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull String downloadUrl) throws Exception {
                        return downloadZip(downloadUrl, reqParameter.localPath);
                    }
                });
    }

    /**
     * Returns true only when the HTTP response is successful and every byte reached disk; any
     * exception is printed and gives false.
     */
    private boolean downloadZip(String downloadUrl, String localPath) {
        boolean isDownloadSuccess = false;
        try {
            StarkPluDataRepository dataRepository = (StarkPluDataRepository) this.dataRepository;
            // execute() is synchronous here, which is fine because this runs on the io scheduler
            // set above.
            Response<ResponseBody> response = dataRepository.downloadFile(downloadUrl).execute();
            if (response.isSuccessful()) {
                isDownloadSuccess = writeResponseBodyToDisk(response.body(), localPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDownloadSuccess;
    }

    /**
     * write ResponseBody to localPath
     */
    public static boolean writeResponseBodyToDisk(@NonNull ResponseBody body, @NonNull String localPath) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File outFile = new File(localPath);
            try {
                // Copies in 4096-byte chunks until read returns -1; a 10000-byte body takes three
                // reads (4096, 4096, 1808) before end of stream.
                byte[] fileReader = new byte[4096];
                body.contentLength();
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(outFile);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                // true is returned after flush but before the finally block closes both streams.
                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Catches failures outside the IOException handler, such as runtime exceptions, and
            // also reports false.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public UseCaseSubscriber<Boolean> buildSubscriber(DownloadFileReq downloadFileReq, final DownloadFileCallback callback) {
        return new UseCaseSubscriber<Boolean>() {
            // A stream error is reported to the callback as a failed download, so callers handle
            // one flag instead of an exception.
            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback == null) {
                    return;
                }
                callback.onDownloadFinish(false);
            }

            @Override
            public void onSafeNext(Boolean aBoolean) {
                super.onSafeNext(aBoolean);
                if (callback == null) {
                    return;
                }
                callback.onDownloadFinish(aBoolean);
            }
        };
    }


    public interface DownloadFileCallback extends BaseCallback {

        void onDownloadFinish(boolean isDownloadSuccess);

    }

    /**
     * Holds the source URL and target path; the outer class reads these private fields directly.
     */
    public static class DownloadFileReq extends CleanReqParameter {
        private String downloadUrl;

        private String localPath;

        public DownloadFileReq(String downloadUrl, String localPath) {
            super();
            this.downloadUrl = downloadUrl;
            this.localPath = localPath;
        }
    }
}
