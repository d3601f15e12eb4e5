/*
 * Pull-to-refresh header that shows the loading animation beside a state text and a last-update
 * text, driven through the PtrHeaderHandler callbacks. onPositionChanged slides both children from
 * fully hidden at minOffset toward 0 as the pull grows, and it picks the pull or the release text.
 * showRefreshing and onRefreshFinished switch the text and the visibility. The header hides its
 * content by scrolling its children rather than by moving itself. After a successful refresh the
 * time is saved under "update_time" in the preferences named through setSharedPrefsName, and it is
 * shown again on the next attach.
 */
package com.selterel.coreviews.ptrlayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tga.coreviews.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PluPtrHeaderView extends LinearLayout implements PtrHeaderHandler {
    private static final String TAG = PluPtrHeaderView.class.getCanonicalName();
    private ViewGroup.MarginLayoutParams headerLayoutParams;
    private DragonAminView dragonView;
    private TextView stateText;
    private TextView timeText;
    private View contentView;
    /**
     * Last value passed to setHeaderOffset. A value of 0 means the content is fully shown, which
     * onPositionChanged uses to hold it still during a refresh.
     */
    private int targetOffset;
    /**
     * Last offset given to onPositionChanged; onRefreshFinished hides the header only when this is
     * 0 or less.
     */
    private int pullOffset;
    /**
     * Negative animation height in pixels, where the content is scrolled fully out; for example,
     * 25 dp at density 2 gives -50.
     */
    private int minOffset;
    private SharedPreferences preferences;
    /**
     * Until a name is set there are no preferences, so update times are neither saved nor loaded.
     */
    private String sharedPrefsName;
    private DateFormat fullDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private String refreshKeyword;
    private HeaderOffsetChangeListener offsetListener;

    public PluPtrHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public PluPtrHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PluPtrHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        refreshKeyword = context.getString(R.string.ptr_refresh_keyword);
        dragonView = new DragonAminView(getContext());
        int dragonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F,
                getResources().getDisplayMetrics());
        int dragonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F,
                getResources().getDisplayMetrics());
        int contentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F,
                getResources().getDisplayMetrics());
        dragonView.setLayoutParams(new MarginLayoutParams(dragonWidth, dragonHeight));
        addView(dragonView);
        contentView = LayoutInflater.from(context).inflate(R.layout.head_text_layout, null);
        stateText = contentView.findViewById(R.id.tv_state);
        timeText = contentView.findViewById(R.id.tv_time);
        addView(contentView);
        headerLayoutParams = new MarginLayoutParams(DensityUtil.getScreenWidth(context),
                contentHeight);
        setLayoutParams(headerLayoutParams);
        // Starts hidden; onPositionChanged shows it only once the pull offset is positive.
        setVisibility(INVISIBLE);
        minOffset = dragonHeight * -1;
        targetOffset = minOffset;
        setHeaderOffset(minOffset);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        // With no preferences, or no saved time, this shows the label without a time.
        setTimeText(formatUpdateTime(loadUpdateTime()));
    }


    @Override
    public void onPositionChanged(int offset, RefreshState state) {
        pullOffset = offset;
        if (offsetListener != null) {
            offsetListener.onOffsetChange(pullOffset);
        }
        // During a refresh, once the content is already at 0, pull changes neither move it nor
        // change the text; the listener above still gets them.
        if (state == RefreshState.REFRESHING
                && targetOffset == 0) {
            return;
        }
        if (offset > 0) {
            if (this.getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            // Slides the content in with the pull and clamps it at 0: with minOffset -50, a pull
            // of 30 gives -20 and a pull of 80 gives 0.
            if (minOffset + offset > 0) {
                setHeaderOffset(0);
            } else {
                setHeaderOffset(minOffset + offset);
            }
        } else {
            if (getVisibility() != INVISIBLE) {
                setVisibility(INVISIBLE);
            }
            setHeaderOffset(minOffset);
        }

        if (state == RefreshState.INIT) {
            // A pull shorter than the animation view's laid-out height shows the pull text, and a
            // longer one shows the release text.
            if (offset < getHeaderHeight()) {
                stateText.setText(getContext().getString(R.string.ptr_pull_to_refresh, refreshKeyword));
            } else {
                stateText.setText(getContext().getString(R.string.ptr_release_to_refresh, refreshKeyword));
            }
        }
    }

    @Override
    public void showRefreshing() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        stateText.setText(getContext().getString(R.string.ptr_refreshing, refreshKeyword));
    }

    @Override
    public void onRefreshFinished(RefreshState status) {
        // Hides only if the pull has already returned to rest; otherwise the header stays visible
        // and shows the result text.
        if (pullOffset <= 0 && getVisibility() != INVISIBLE) {
            setVisibility(INVISIBLE);
        }
        if (status == RefreshState.REFRESH_SUCCESS) {
            stateText.setText(getContext().getString(R.string.ptr_refresh_complete, refreshKeyword));
            updateRefreshTime();
        } else {
            stateText.setText(getContext().getString(R.string.ptr_refresh_failure, refreshKeyword));
        }
    }

    @Override
    public int getHeaderHeight() {
        return dragonView.getHeight();
    }

    /**
     * targetOffset changes at once, but the scrolls run later on the UI thread. The offset is
     * negated for scrollTo, so -20 becomes scrollTo(0, 20) and shifts both children up by 20
     * pixels.
     */
    public void setHeaderOffset(final int offset) {
        Log.e(TAG, minOffset + ":" + offset);
        targetOffset = offset;
        post(new Runnable() {
            @Override
            public void run() {
                dragonView.scrollTo(0, offset * -1);
                contentView.scrollTo(0, offset * -1);
            }
        });
    }

    /**
     * Created lazily on first use; stays null while sharedPrefsName is null or empty.
     */
    private SharedPreferences getPreferences() {
        if (preferences == null && !TextUtils.isEmpty(sharedPrefsName)) {
            preferences = getContext().getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        }
        return preferences;
    }


    public void setRefreshKeyword(String refreshKeyword) {
        this.refreshKeyword = refreshKeyword;
    }

    /**
     * Set this before the view is attached if the saved time should appear, because
     * onAttachedToWindow reads it then.
     */
    public void setSharedPrefsName(String prefsName) {
        sharedPrefsName = prefsName;
        preferences = getPreferences();
    }

    private void saveUpdateTime() {
        long current = System.currentTimeMillis();
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putLong("update_time", current).apply();
        }
    }

    private long loadUpdateTime() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getLong("update_time", 0);
        }
        return 0;
    }

    private String formatUpdateTime(long time) {
        // 0 is the default loadUpdateTime returns when nothing was saved.
        if (time == 0) {
            return "";
        }

        Calendar calendar = Calendar.getInstance();
        // Days are counted as whole 86,400,000 ms periods since the epoch. Two times on the same
        // UTC day give the today text with HH:mm, and other times give MM-dd HH:mm.
        long currentDays = calendar.getTimeInMillis() / (24 * 60 * 60 * 1000);
        long targetDays = time / (24 * 60 * 60 * 1000);
        if (currentDays == targetDays) {
            return String.format(getResources().getString(R.string.ptr_today_time), timeFormat.format(new Date(time)));
        }
        return fullDateFormat.format(new Date(time));
    }


    private void updateRefreshTime() {
        setTimeText(formatUpdateTime(System.currentTimeMillis()));
        saveUpdateTime();
    }

    private void setTimeText(String time) {
        if (!TextUtils.isEmpty(time)) {
            String timeFormat = getResources().getString(R.string.ptr_update_time, refreshKeyword) + " " + time;
            timeText.setText(timeFormat);
        } else {
            timeText.setText(getResources().getString(R.string.ptr_update_time, refreshKeyword));
        }
    }

    public void setOffsetChangeListener(HeaderOffsetChangeListener offsetChangeListener) {
        this.offsetListener = offsetChangeListener;
    }

    public interface HeaderOffsetChangeListener {
        void onOffsetChange(int offset);
    }
}
