/*
 * Declares the layout and four image-URL setters that CardManager implements for a share card.
 */
package com.mivaro.mobile.snsoda.share.manager;

public interface ICardManager {
    void setImageLayoutCount(int count);

    void setMainImageUrl(String imageUrl);

    void setImageOneUrl(String imageUrl);

    void setImageTwoUrl(String imageUrl);

    void setImageThreeUrl(String imageUrl);
}
