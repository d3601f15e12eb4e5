package com.mivaro.mobile.snsoda.custom.picbrowser;

import java.io.Serializable;

/**
 * A picture the image browser pages through: its address and whether the user ticked it.
 */
public interface IImgPagerUri extends Serializable {

    String getImgUrl();

    void setImgUrl(String imgUrl);

    boolean isChecked();

    void setChecked(boolean checked);
}
