/*
 * Static helpers for a streaming client: a shared click throttle, fitting a source size to the
 * screen while keeping its proportions, loading bitmaps, appending strings to a file, formatting
 * and parsing local timestamps, and checking which activity is on top. The methods are independent
 * of each other. Only isFastClick keeps state, in one static field shared by every caller in the
 * process. File and bitmap errors are printed and swallowed, so callers get a fallback value or
 * nothing instead of an exception.
 */
package com.selterel.streamproxy.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.TypedValue;

import com.selterel.utils.android.ScreenUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StreamUtil {

    /**
     * 防止快速点击用的
     */
    private static long lastClickTime;

    /**
     * Returns true when less than splitTime ms have passed since the last accepted click. Only
     * accepted clicks move lastClickTime, so a burst of taps is measured from its first tap.
     * Because lastClickTime starts at 0, the first call passes for any realistic splitTime.
     */
    public static boolean isFastClick(long splitTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < splitTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 获取宽度优先的全屏等比例宽高,目标宽高不能超出屏幕
     * ps:当高度优先时,sourceWH[0]传入高度,sourceWH[1]传入宽度
     */
    public static int[] getTargetSize(int[] sourceWH, boolean widthFirst) {
        //竖屏宽高
        int shortSide = ScreenUtils.getInstance().getShortSide();
        //竖屏宽高
        int longSide = ScreenUtils.getInstance().getLongSide();
        // >跟全屏相比 长边有剩余
        float widthPer = shortSide / ((float) sourceWH[1]);
        //在宽度优先的前提下，剩余长边是否与源图的长度成scale关系
        float targetLongSide = widthPer*sourceWH[0];

        // sourceWH[0] is the side laid along the screen's long side and sourceWH[1] the side along
        // the short side; the short side is filled first. On a 1080x1920 screen, source {1280,720}
        // gives scale 1.5 and a long side of 1920, which fits, so the result is {1920,1080} when
        // widthFirst.
        if (targetLongSide <= longSide) {

            return widthFirst ? new int[]{(int) targetLongSide, shortSide} : new int[]{shortSide, (int) targetLongSide};

        }else{

            //长边充满全部,但长边超出部分超出了屏幕
            float targetShortSide = ((float) longSide) / sourceWH[0] * sourceWH[1];
            // When the long side would overflow, it is filled instead: source {2000,720} would
            // need 3000, so the short side becomes 1920/2000*720 = 691 after truncation, giving
            // {1920,691}.
            return widthFirst ? new int[]{longSide, (int) targetShortSide} : new int[]{(int) targetShortSide, longSide};
        }

    }


    /**
     * 从file文件中获取位图
     */
    public static Bitmap getDiskBitmap(String path) {
        // Never returns null. A missing or undecodable file falls back to a blank 100x100
        // ARGB_8888 bitmap, so callers cannot tell a failure from an empty image.
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }


    /**
     * 获取当前帧图片
     *
     * @param obj 可以为Bitmap或资源id
     */
    public static Bitmap getPauseImg(Context context, Object obj) {
        Bitmap bmp = null;
        // An Integer is decoded as a resource id and a Bitmap is returned as given; null or any
        // other type yields null.
        if (obj instanceof Integer) {
            int id = (int) obj;
            bmp = BitmapFactory.decodeResource(context.getResources(), id);
        } else if (obj instanceof Bitmap) {
            bmp = (Bitmap) obj;
        }
        return bmp;
    }


    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.openRawResource(id, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }


    /**
     * 写字符串到文件中
     */
    public static void writeData2File(String filePath, List<String> datas) {

        // Appends each string's bytes in the platform default charset with no separator between
        // entries, so callers must add their own line breaks. A directory path is ignored, missing
        // parent directories are created, and an existing file is opened for append. Failures are
        // printed and swallowed, and finally closes the stream whenever it was opened.
        BufferedOutputStream outputStream = null;
        try {
            File file = new File(filePath);

            if (file.isDirectory()) {//如果是目录不处理
                return;
            }

            File fileParent = file.getParentFile();
            if (fileParent != null && !fileParent.exists()) {
                fileParent.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
            } else {
                outputStream = new BufferedOutputStream(new FileOutputStream(file, true));
            }
            for(String str:datas){
                outputStream.write(str.getBytes());
            }

            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();

        }finally {
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 写字符串到文件中
     */
    public static void writeData2File(String filePath, String data) {

        // Same append behaviour as the list overload, for a single string.
        BufferedOutputStream outputStream = null;
        try {
            File file = new File(filePath);

            if (file.isDirectory()) {//如果是目录不处理
                return;
            }

            File fileParent = file.getParentFile();
            if (fileParent != null && !fileParent.exists()) {
                fileParent.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
            } else {
                outputStream = new BufferedOutputStream(new FileOutputStream(file, true));
            }
            outputStream.write(data.getBytes());

            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();

        }finally {
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 获取当前时间 简易格式－》HH:mm:ss.SSS
     */
    public static String getSimpleFormatTime(){
        // A new SimpleDateFormat is made on each call because the class is not thread-safe and
        // must not be shared across threads.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA);
        String nowTime =  sdf.format(new java.util.Date());
        return nowTime;
    }

    /**
     * 获取当前时间
     */
    public static String getFormatTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        String nowTime =  sdf.format(new java.util.Date());
        return nowTime;
    }


    /**
     * 解析时间为毫秒值,失败返回0
     */
    public static long getTimeLong(String time) {
        // Expects the yyyy-MM-dd HH:mm:ss.SSS layout that getFormatTime produces, read in the
        // default time zone. Unparseable text gives 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        try {
            Date date = sdf.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * 判断栈顶activity类名是否为指定类名
     * 注意:需要 android.permission.GET_TASKS权限
     */
    @RequiresApi
    public static boolean checkTopActivity(Context context,String topActivityClassName){

        if(TextUtils.isEmpty(topActivityClassName)){
            return false;
        }
        ActivityManager mActvityManager = (ActivityManager)context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the most recent task and compares the fully qualified class name of its
        // top activity. An empty name or an empty task list gives false.
        List<ActivityManager.RunningTaskInfo> rti = mActvityManager.getRunningTasks(1);
        if(rti == null || rti.size() <= 0){
            return false;
        }

        ActivityManager.RunningTaskInfo taskInfo = rti.get(0);
        if(topActivityClassName.equals(taskInfo.topActivity.getClassName())){
            return true;
        }

        return false;

    }
}
