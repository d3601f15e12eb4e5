/*
 * Holds one download's record in two forms. ORMLite maps the annotated fields to download_info
 * rows, with url as the id column. The Parcel constructor and writeToParcel copy the same nine
 * fields in the same order, so the object can travel inside intents such as the pause request.
 * getProgress derives a percentage from the two size fields.
 */
package com.mivaro.mobile.download.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One file download (the app's update package): where it goes, its state and how its
 * notification behaves. Stored in the download_info table and handed between components as a
 * Parcelable.
 */
@DatabaseTable(tableName = "download_info")
public class DownloadInfo implements Parcelable {

    /**
     * The URL is the primary key, so the table holds at most one row per URL.
     */
    @DatabaseField(id = true)
    private String url;
    @DatabaseField
    private String fileName;
    @DatabaseField
    private String filedir;
    @DatabaseField
    private String packageName;
    @DatabaseField
    private int status;
    @DatabaseField
    private String noticeAction;
    @DatabaseField
    private boolean noticeDownloading;
    @DatabaseField
    private long fileSize;
    @DatabaseField
    private long downloadSize;

    public DownloadInfo() {
    }

    /**
     * Reads the fields in exactly writeToParcel's order; a new field must be added at the same
     * position in both, or every later field is read from the wrong bytes.
     */
    protected DownloadInfo(Parcel in) {
        url = in.readString();
        fileName = in.readString();
        filedir = in.readString();
        packageName = in.readString();
        status = in.readInt();
        noticeAction = in.readString();
        // The boolean travels as an int: 1 means true and any other value means false.
        noticeDownloading = in.readInt() == 1;
        fileSize = in.readLong();
        downloadSize = in.readLong();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFiledir() {
        return filedir;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public String getNoticeAction() {
        return noticeAction;
    }

    public boolean isNoticeDownloading() {
        return noticeDownloading;
    }

    /**
     * The whole file's size in bytes, 0 while unknown.
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * The bytes received so far.
     */
    public long getDownloadSize() {
        return downloadSize;
    }

    /**
     * Percent received (0..100), 0 while the file size is unknown.
     */
    public int getProgress() {
        // The multiplication is done in long arithmetic, so large files cannot overflow it. For
        // example, 512 of 2048 bytes gives 51200 / 2048 = 25. The result truncates, so 2047 of
        // 2048 gives 99.
        return fileSize > 0 ? (int) (downloadSize * 100 / fileSize) : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeString(filedir);
        dest.writeString(packageName);
        dest.writeInt(status);
        dest.writeString(noticeAction);
        dest.writeInt(noticeDownloading ? 1 : 0);
        dest.writeLong(fileSize);
        dest.writeLong(downloadSize);
    }

    /**
     * The framework uses this to rebuild a DownloadInfo from a Parcel, for example when reading
     * the EXTRA_DOWNLOAD_INFO extra.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
