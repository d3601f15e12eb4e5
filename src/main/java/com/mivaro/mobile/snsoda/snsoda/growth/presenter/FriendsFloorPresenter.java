/*
 * Runs the relationship floor for users who are not new. It has two tabs: invited friends and
 * buyers, the latter held as the stranger list. loadFloor resets both pagers, picks the starting
 * tab from the user's level, adds the title adapter and one shared list adapter to floorView, and
 * requests page 1 of both lists at once. Each result handler grows its own list and updates its
 * count in the title. It passes data, footer and loading state to the list adapter only when its
 * tab is the one shown. switchTab swaps which cached list the adapter shows, and loadMore pages
 * only the visible tab.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.snsoda.growth.adapter.GrowthTitleAdapter;
import com.mivaro.mobile.snsoda.snsoda.growth.adapter.RelationshipListAdapter;
import com.mivaro.mobile.snsoda.snsoda.growth.bean.Buyer;
import com.mivaro.mobile.snsoda.snsoda.growth.bean.BuyerPage;
import com.mivaro.mobile.snsoda.snsoda.growth.bean.FriendPage;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendsFloorPresenter extends AbstractFloorPresenter {

    /**
     * Robust patch hook: when a patch reports isSupported, it replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private GrowthTitleAdapter friendsHeadView;
    private RelationshipListAdapter friendsListAdapter;
    /**
     * True while the friends tab is shown. It decides which list the adapter displays and which
     * tab loadMore pages.
     */
    private boolean showingFriends;
    private int friendsPage = 1;
    private int strangerPage = 1;
    /**
     * Holds the latest reply's isLastPage value, so true means the final page of that list has
     * arrived.
     */
    private boolean friendsHasMore = false;
    private boolean strangersHasMore = false;
    /**
     * Pages accumulated per tab. They are kept across tab switches, so switching back needs no new
     * request.
     */
    private List<Buyer> friendsList = new ArrayList<>();
    private List<Buyer> strangerList = new ArrayList<>();
    /**
     * Shared by both tabs, so the footer is shown at most once per loadFloor, by whichever reply
     * for the visible tab comes first.
     */
    private boolean emptyViewShown = false;

    public FriendsFloorPresenter(Context context, GrowthPresenter floorView) {
        super(context, floorView);
        showingFriends = true;
    }

    @Override
    public void loadFloor(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 23653, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // New users get no relationship floor.
        if (floorView.isNewUser()) {
            return;
        }
        SodaUserInfo userInfo = null;
        // Uses the user info passed in and otherwise asks UserService. Either path may leave it
        // null.
        if (data != null && data instanceof SodaUserInfo) {
            userInfo = (SodaUserInfo) data;
        } else {
            UserService userService = SuningApplication.initServices().getUserService();
            if (userService != null) {
                userInfo = userService.getSodaUserInfo();
            }
        }
        // Level "1" opens on the buyers tab; any other level, or missing user info, opens on
        // friends.
        if (userInfo != null && TextUtils.equals(userInfo.getLevel(), "1")) {
            showingFriends = false;
        } else {
            showingFriends = true;
        }
        // Pagers are reset so both replies count as page 1. The cached lists are not cleared here,
        // so the adapter below first shows what the previous load left, and each list is cleared
        // when its page 1 reply arrives.
        friendsPage = 1;
        strangerPage = 1;
        friendsHasMore = false;
        strangersHasMore = false;
        emptyViewShown = false;
        if (friendsHeadView == null) {
            // Built once with this presenter and reused on later loads.
            friendsHeadView = new GrowthTitleAdapter(context, 3, this);
        }
        friendsHeadView.setFriendTabSelected(showingFriends);
        floorView.setAdapter(friendsHeadView);
        RelationshipListAdapter listAdapter = getListAdapter();
        if (showingFriends) {
            listAdapter.setData(friendsList, showingFriends, friendsHasMore);
        } else {
            listAdapter.setData(strangerList, showingFriends, strangersHasMore);
        }
        floorView.setAdapter(listAdapter);
        // Both lists are requested together, so both counts in the title fill in whichever tab is
        // shown.
        floorView.requestFriends("", friendsPage, Integer.toString(10), "FriendsFloorPresenter");
        floorView.requestBuyers("", strangerPage, Integer.toString(10), "FriendsFloorPresenter");
    }

    /**
     * Handles a friends page: updates the cached friends and the friend count, and draws only
     * while the friends tab is shown.
     */
    @Override
    public void onFriendsResult(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 23654, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replies that arrive before loadFloor has built the adapters are dropped.
        if (friendsHeadView == null && friendsListAdapter == null) {
            return;
        }
        if (!result.isSuccess() || !(result.getData() instanceof FriendPage)) {
            // Rolls back a failed later page so the next loadMore retries it. For example, a
            // failure on friends page 2 leaves friendsPage at 1.
            if (friendsPage > 1) {
                friendsPage -= 1;
            }
            // Only the visible tab may use the single footer slot.
            if (!emptyViewShown && showingFriends) {
                friendsListAdapter.showFooter();
                emptyViewShown = true;
            }
            return;
        }

        FriendPage data = (FriendPage) result.getData();
        if (data == null) {
            return;
        }

        friendsHasMore = data.isLastPage();
        // Page 1 replaces the cached friends, and later pages extend them.
        if (friendsPage == 1) {
            friendsList.clear();
        }
        friendsList.addAll(data.getFriends());
        // The count and the cache are updated even while the buyers tab is shown, so a later
        // switch shows current data.
        friendsHeadView.setFriendCount(data.getInvitationCount());
        if (!showingFriends) {
            return;
        }
        friendsListAdapter.setData(friendsList, showingFriends, friendsHasMore);
        if (!emptyViewShown) {
            friendsListAdapter.showFooter();
            emptyViewShown = true;
        }
        // Loading is switched off once the last page is in and on while more pages remain.
        if (friendsHasMore) {
            floorView.setLoading(false);
        } else {
            floorView.setLoading(true);
        }
        floorView.refreshFloors();
    }

    /**
     * Mirrors the friends handler for buyers, using strangerPage, strangerList and the buyer
     * count, and draws only while the buyers tab is shown.
     */
    @Override
    public void onStrangerResult(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 23655, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (friendsHeadView == null && friendsListAdapter == null) {
            return;
        }
        if (!result.isSuccess() || !(result.getData() instanceof BuyerPage)) {
            if (strangerPage > 1) {
                strangerPage -= 1;
            }
            if (!emptyViewShown && !showingFriends) {
                friendsListAdapter.showFooter();
                emptyViewShown = true;
            }
            return;
        }

        BuyerPage data = (BuyerPage) result.getData();
        if (data == null) {
            return;
        }

        strangersHasMore = data.isLastPage();
        if (strangerPage == 1) {
            strangerList.clear();
        }
        strangerList.addAll(data.getBuyers());
        friendsHeadView.setBuyerCount(data.getInvitationCount());
        if (showingFriends) {
            return;
        }
        friendsListAdapter.setData(strangerList, showingFriends, strangersHasMore);
        if (!emptyViewShown) {
            friendsListAdapter.showFooter();
            emptyViewShown = true;
        }
        if (strangersHasMore) {
            floorView.setLoading(false);
        } else {
            floorView.setLoading(true);
        }
        floorView.refreshFloors();
    }

    /**
     * Pages only the tab on screen. The hidden tab keeps its page until it is shown again.
     */
    @Override
    public void loadMore() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23656, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (floorView.isNewUser()) {
            return;
        }
        if (showingFriends) {
            friendsPage += 1;
            floorView.requestFriends("", friendsPage, Integer.toString(10), "FriendsFloorPresenter");
        } else {
            strangerPage += 1;
            floorView.requestBuyers("", strangerPage, Integer.toString(10), "FriendsFloorPresenter");
        }
    }

    /**
     * Shows the chosen tab's cached list without sending a request. Loading changes only when the
     * two last-page flags differ, because otherwise it already matches. With friends on its last
     * page and buyers not, switching to friends sets loading to false, and switching to buyers
     * sets it to true.
     */
    public void switchTab(boolean friendsTab) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch hook.
        if (PatchProxy.proxy(new Object[]{new Byte(friendsTab ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 23657, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        showingFriends = friendsTab;
        if (friendsTab) {
            getListAdapter().setData(friendsList, friendsTab, friendsHasMore);
            if (friendsHasMore != strangersHasMore) {
                floorView.setLoading(!friendsHasMore);
            }
        } else {
            getListAdapter().setData(strangerList, friendsTab, strangersHasMore);
            if (friendsHasMore != strangersHasMore) {
                floorView.setLoading(!strangersHasMore);
            }
        }
        getListAdapter().notifyDataSetChanged();
    }

    /**
     * Creates the shared list adapter on first use. loadFloor and switchTab reach it through here,
     * while the result handlers read the field directly.
     */
    private RelationshipListAdapter getListAdapter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23658, new Class[0], RelationshipListAdapter.class);
        if (patchResult.isSupported) {
            return (RelationshipListAdapter) patchResult.result;
        }
        if (friendsListAdapter == null) {
            friendsListAdapter = new RelationshipListAdapter(context, 4, this);
        }
        return friendsListAdapter;
    }
}
