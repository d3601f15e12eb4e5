package com.bravolor.framework.openplatform;

import com.bravolor.framework.multipleplatform.PlatformManager;
import com.bravolor.framework.multipleplatform.share.AndroidShare;
import com.bravolor.framework.openplatform.action.ShareAction;
import com.selterel.tga.core.MdProvide;

/**
 * The open platform ("OpenPlatformProvider"): share_action shares through PlatformManager, where
 * the system share (AndroidShare, which picks the app by the share's channel) is the platform of
 * the default platform type 0.
 */
public class OpenPlatformProvider extends MdProvide {

    public OpenPlatformProvider() {
        new PlatformManager.Budiler().registerPlatform(0, AndroidShare.class).build();
    }

    @Override
    public void registerActions() {
        addAction("share_action", new ShareAction());
    }
}
