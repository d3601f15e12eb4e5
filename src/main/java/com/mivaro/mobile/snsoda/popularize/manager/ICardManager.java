/*
 * Abstraction for displaying a list of share infos as cards.
 */
package com.mivaro.mobile.snsoda.popularize.manager;

import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;

import java.util.List;

public interface ICardManager {

    void showCards(List<ShareInfoBean> shareInfos);
}
