/*
 * Describes the group chat's activity tabs as a list of CatalogActivityViewInfo, each holding a
 * type, a name and an ActivityContent with two lists of ActivityInfo. Only ActivityContent and
 * ActivityInfo implement Parcelable. ActivityContent writes both lists with writeTypedList and
 * reads them back with createTypedArrayList and ActivityInfo.CREATOR, so the receiving side gets
 * new lists of new ActivityInfo objects rather than the sender's instances.
 */
package com.mivaro.mobile.yunxin.groupchat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;

import java.util.List;

/**
 * 群聊 tab 活动列表
 */
public class QueryTabActivityEntity extends BaseGroupEntity {

    /**
     * Getter only; the list stays null unless something fills it outside these methods.
     */
    private List<CatalogActivityViewInfo> activityInfoList;

    public List<CatalogActivityViewInfo> getActivityInfoList() {
        return activityInfoList;
    }

    /**
     * 一个 tab：activityType 1 活动，2 直播，3/4 单图，5 店铺频道
     */
    public static class CatalogActivityViewInfo {
        /**
         * Kept as text, so a tab code such as 1 is held as the string "1".
         */
        private String activityType;
        private String activityName;
        /**
         * Null until setActivityContent is called.
         */
        private ActivityContent activityContent;

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public ActivityContent getActivityContent() {
            return activityContent;
        }

        public void setActivityContent(ActivityContent activityContent) {
            this.activityContent = activityContent;
        }

        /**
         * tab 内容：活动列表与图标活动列表，经 Bundle 交给 tab 页
         */
        public static class ActivityContent implements Parcelable {
            private List<ActivityInfo> activityList;
            private List<ActivityInfo> iconActivityList;

            /**
             * Leaves both lists null.
             */
            public ActivityContent() {
            }

            /**
             * Reads the lists in the order writeToParcel writes them, activity list first and icon
             * list second. A list written as null comes back as null, so null survives the round
             * trip.
             */
            protected ActivityContent(Parcel in) {
                activityList = in.createTypedArrayList(ActivityInfo.CREATOR);
                iconActivityList = in.createTypedArrayList(ActivityInfo.CREATOR);
            }

            /**
             * Lets a Bundle rebuild the content; it delegates to the Parcel constructor.
             */
            public static final Creator<ActivityContent> CREATOR = new Creator<ActivityContent>() {
                @Override
                public ActivityContent createFromParcel(Parcel in) {
                    return new ActivityContent(in);
                }

                @Override
                public ActivityContent[] newArray(int size) {
                    return new ActivityContent[size];
                }
            };

            public List<ActivityInfo> getActivityList() {
                return activityList;
            }

            public void setActivityList(List<ActivityInfo> activityList) {
                this.activityList = activityList;
            }

            public List<ActivityInfo> getIconActivityList() {
                return iconActivityList;
            }

            public void setIconActivityList(List<ActivityInfo> iconActivityList) {
                this.iconActivityList = iconActivityList;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // activityList goes first and iconActivityList second; swapping these two lines
                // without swapping the reads would mix up the two lists.
                dest.writeTypedList(activityList);
                dest.writeTypedList(iconActivityList);
            }

            /**
             * 一个活动
             */
            public static class ActivityInfo implements Parcelable {
                private String activityType;  //81 抽奖，59 签到，102 砍价
                private String subActivityType;
                private String activityName;
                private String activityUrl;
                private String activityImage;
                /**
                 * Width and height default to 0 when the source gives none, so code that uses them
                 * as a ratio must allow for zero.
                 */
                private int activityImageWidth;
                private int activityImageHeight;
                /**
                 * Start and end times are longs with no unit fixed here, and they have no setters
                 * in this class.
                 */
                private long startTime;
                private long endTime;

                public ActivityInfo() {
                }

                /**
                 * Reads nine values in writeToParcel's order. The two ints and two longs must keep
                 * their types on both sides, or every later field would shift.
                 */
                protected ActivityInfo(Parcel in) {
                    activityType = in.readString();
                    subActivityType = in.readString();
                    activityName = in.readString();
                    activityUrl = in.readString();
                    activityImage = in.readString();
                    activityImageWidth = in.readInt();
                    activityImageHeight = in.readInt();
                    startTime = in.readLong();
                    endTime = in.readLong();
                }

                /**
                 * Android uses this to rebuild each entry when ActivityContent calls
                 * createTypedArrayList.
                 */
                public static final Creator<ActivityInfo> CREATOR = new Creator<ActivityInfo>() {
                    @Override
                    public ActivityInfo createFromParcel(Parcel in) {
                        return new ActivityInfo(in);
                    }

                    @Override
                    public ActivityInfo[] newArray(int size) {
                        return new ActivityInfo[size];
                    }
                };

                public String getActivityType() {
                    return activityType;
                }

                public String getSubActivityType() {
                    return subActivityType;
                }

                public String getActivityName() {
                    return activityName;
                }

                public void setActivityName(String activityName) {
                    this.activityName = activityName;
                }

                public String getActivityUrl() {
                    return activityUrl;
                }

                public void setActivityUrl(String activityUrl) {
                    this.activityUrl = activityUrl;
                }

                public String getActivityImage() {
                    return activityImage;
                }

                public void setActivityImage(String activityImage) {
                    this.activityImage = activityImage;
                }

                public int getActivityImageWidth() {
                    return activityImageWidth;
                }

                public void setActivityImageWidth(int activityImageWidth) {
                    this.activityImageWidth = activityImageWidth;
                }

                public int getActivityImageHeight() {
                    return activityImageHeight;
                }

                public void setActivityImageHeight(int activityImageHeight) {
                    this.activityImageHeight = activityImageHeight;
                }

                /**
                 * Getter only, like getEndTime, getActivityType and getSubActivityType.
                 */
                public long getStartTime() {
                    return startTime;
                }

                public long getEndTime() {
                    return endTime;
                }

                @Override
                public int describeContents() {
                    // 0 because no file descriptors are written.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes five strings, two ints and two longs in the same order the Parcel
                    // constructor reads them.
                    dest.writeString(activityType);
                    dest.writeString(subActivityType);
                    dest.writeString(activityName);
                    dest.writeString(activityUrl);
                    dest.writeString(activityImage);
                    dest.writeInt(activityImageWidth);
                    dest.writeInt(activityImageHeight);
                    dest.writeLong(startTime);
                    dest.writeLong(endTime);
                }
            }
        }
    }
}
