package com.mivaro.mobile.snsoda.popularize;

import android.app.Fragment;

/**
 * The page class of the detail pages' anchor tabs (商品/素材/详情): the tabs only scroll the one
 * detail list, so their page is empty.
 */
public class StartupTask extends Fragment {
}
