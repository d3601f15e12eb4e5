/*
 * Builds the first-start guide entirely in code, without a layout file: a ViewPager whose inner
 * adapter asks createPage for each position, and createPage makes a padded, centred text page from
 * the matching string in PAGES. Pages are created only when the pager asks for them and removed
 * again when it drops them, so no page views are kept in fields. The last page alone also gets a
 * start button.
 */
package com.mivaro.mobile.snsoda.base.initial;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;

/**
 * The guide shown on a first start: pages telling what the app is for, swiped through; the last
 * page's button opens the main shell and closes the guide.
 */
public class GuiderActivity extends SuningActivity {

    /**
     * The order of these string ids is the page order, and their count sets both the adapter's
     * page count and which page gets the start button.
     */
    private static final int[] PAGES = {R.string.guider_page_find, R.string.guider_page_share, R.string.guider_page_earn};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        // A generated id lets the pager's view state, including its current page, be saved and
        // restored when the screen is recreated.
        pager.setId(View.generateViewId());
        pager.setAdapter(new GuidePagerAdapter());
        setContentView(pager);
    }

    private View createPage(int position) {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        // 32 dp converted to pixels for the current screen density; for example, at density 2.0
        // this gives 64 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        page.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#333333"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setText(PAGES[position]);
        page.addView(text);
        // Only the final position, PAGES.length - 1 (2 with three pages), adds the button.
        if (position == PAGES.length - 1) {
            Button start = new Button(this);
            start.setText(R.string.guider_start);
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActivityNavigator(GuiderActivity.this).goToHome();
                    // Finishing after opening home takes the guide off the back stack, so back
                    // from the shell does not return here.
                    finish();
                }
            });
            page.addView(start);
        }
        return page;
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a view belongs to a key
            // only when they are the same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = createPage(position);
            // The adapter must add the page to the container itself before returning it.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view that instantiateItem returned, so removing it undoes
            // that add.
            container.removeView((View) object);
        }
    }
}
