/*
 * Turns the data object of a buyer-list reply into one page: a last-page flag, an invitation total
 * and the Buyer entries in array order. BuyerListTask builds it, and callers read it only through
 * the three getters.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 买买关联买买分页实体
 *
 */

public class BuyerPage {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean lastPage = false; //是否是最后一页
    private int pageIndex = 1;
    private int invitationCount = 0; //邀请总数
    private ArrayList<Buyer> buyers = new ArrayList<>();

    public BuyerPage(@NonNull JSONObject object) {

        // Only a value that reads as integer 1 ends paging; a missing key reads as 0, so the page
        // counts as not last.
        lastPage = object.optInt("isLastPage") == 1;
        invitationCount = object.optInt("invitationCount");
        JSONArray buyArray = object.optJSONArray("buyers");
        // With no buyers array the list stays empty, but the flag and the total are already set.
        if (buyArray == null) {
            return;
        }
        parseBuyers(buyArray);

    }

    private void parseBuyers(JSONArray buyArray) {
        if (PatchProxy.proxy(new Object[]{buyArray}, this, changeQuickRedirect, false, 23641, new Class[]{JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < buyArray.length(); i++) {
            JSONObject jsonObject = buyArray.optJSONObject(i);
            // Array items that are not objects are dropped, so ["x", {...}] yields a list of one
            // Buyer.
            if (jsonObject != null) {
                buyers.add(new Buyer(jsonObject));
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller show up in this page.
     */
    public ArrayList<Buyer> getBuyers() {
        return buyers;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public int getInvitationCount() {
        return invitationCount;
    }
}
