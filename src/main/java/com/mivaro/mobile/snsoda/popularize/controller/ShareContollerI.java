package com.mivaro.mobile.snsoda.popularize.controller;

import android.view.View;
import android.widget.RelativeLayout;

import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;

import java.util.List;

/**
 * What a create-share page gives its share dialog controller: the chosen share info and pictures,
 * the link answer, the share text and title, the view captured as the share picture, the root
 * the dialog shows over, and the page's share actions.
 */
public interface ShareContollerI {
    /** The selected share info (picture, link, mini-program code). */
    ShareInfoBean getShareInfo();

    /** The answer of the page's link request (link bean or share bean of the page). */
    Object getShareLinkBean();

    /** Whether the share pictures have loaded. */
    boolean isImageReady();

    /** The checked pictures to share. */
    List<ShareInfoBean> getShareInfoList();

    /** Copies the share text to the clipboard. */
    void copyShareText();

    String getShareText();

    /** The page root the share dialog is shown over. */
    RelativeLayout getRootLayout();

    /** The first share picture's url (also names the saved picture). */
    String getFirstImageUrl();

    /** The title of the mini-program card. */
    String getShareTitle();

    /** The view captured as the share picture. */
    View getShareView();

    /** Copies the share command (口令); pages without one have none. */
    default void copyCommand() {
    }

    /** Told when a share button is tapped; pages that need nothing keep the default. */
    default void onShareClick() {
    }

    /** Whether the dialog must build the share pictures first. */
    default boolean needShareImage() {
        return true;
    }

    /** Whether the QR code is drawn from the share link (else the mini-program code is loaded). */
    default boolean isQrCodeFromLink() {
        return true;
    }
}
