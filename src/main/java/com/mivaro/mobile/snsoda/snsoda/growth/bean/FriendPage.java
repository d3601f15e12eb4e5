/*
 * Parses the data object of a friend-list reply into a last-page flag, an invitation total and
 * Buyer entries taken from the friends array in order. FriendListTask constructs it, and consumers
 * read it through the getters.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @functoin: 获取邀请人信息
 */
public class FriendPage {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean lastPage = false; //是否是最后一页
    private int invitationCount = 0; //邀请总数
    private ArrayList<Buyer> friends = new ArrayList<>();
    private int reserved = 0;

    public FriendPage(@NonNull JSONObject object) {

        // The page is last only when isLastPage reads as integer 1; an absent key or 0 gives
        // false, so the caller keeps paging.
        lastPage = object.optInt("isLastPage") == 1;
        invitationCount = object.optInt("invitationCount");
        JSONArray friendsArray = object.optJSONArray("friends");
        // A reply with no friends array still gives a page whose list is empty rather than null.
        if (friendsArray == null) {
            return;
        }
        parseFriends(friendsArray);

    }

    private void parseFriends(JSONArray friendsArray) {
        if (PatchProxy.proxy(new Object[]{friendsArray}, this, changeQuickRedirect, false, 23647, new Class[]{JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each object in the array becomes a Buyer, and non-object items are skipped, so three
        // items with one string give two friends.
        for (int i = 0; i < friendsArray.length(); i++) {
            JSONObject jsonObject = friendsArray.optJSONObject(i);
            if (jsonObject != null) {
                friends.add(new Buyer(jsonObject));
            }
        }
    }

    /**
     * Hands out the internal list itself, so anything a caller adds or removes changes this page.
     */
    public ArrayList<Buyer> getFriends() {
        return friends;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public int getInvitationCount() {
        return invitationCount;
    }
}
