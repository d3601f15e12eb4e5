/*
 * Share screen that places a single poster fragment in the base layout's content area. The
 * fragment is built from the coupon and share info that ShareActivity parsed from the Intent.
 */
package com.mivaro.mobile.snsoda.share.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.share.poster.SharePosterFragment;

public class YzmShareActivity extends ShareActivity {
    // 海报Fragment
    private SharePosterFragment contentFragment;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Runs after super.onCreate, so shareInfo has its non-null default. commodity may still be
        // null if no coupon was passed.
        contentFragment = SharePosterFragment.newInstance(commodity, shareInfo);
        // The class simple name is used as the fragment tag.
        transaction.add(R.id.content, contentFragment, getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

}
