/*
 * Holds the display data of one product as strings: hot, image, name, price, two star values, a
 * link and two tip texts. Getters and setters pass values through unchanged, and every field is
 * null until set.
 */
package com.mivaro.mobile.yunxin.ui.bean;

public class ProductEntity {
    private String hot;
    private String imageUrl;
    /**
     * The g-prefixed fields use accessors with an upper-case G, such as getGName, so bean tools
     * see a property named GName rather than gName.
     */
    private String gName;
    /**
     * Price and both star values are text, so a caller must parse them before sorting by them or
     * drawing stars.
     */
    private String price;
    private String qualityStar;
    private String starLevel;
    private String gUrl;
    private String topTip;
    private String bottomTip;

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGName() {
        return gName;
    }

    public void setGName(String gName) {
        this.gName = gName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQualityStar() {
        return qualityStar;
    }

    public void setQualityStar(String qualityStar) {
        this.qualityStar = qualityStar;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getGUrl() {
        return gUrl;
    }

    /**
     * The setter for gUrl is named setUrl, so it does not pair with getGUrl as one bean property;
     * code writing the link must call setUrl.
     */
    public void setUrl(String url) {
        this.gUrl = url;
    }

    public String getBottomTip() {
        return bottomTip;
    }

    public void setBottomTip(String bottomTip) {
        this.bottomTip = bottomTip;
    }

    public String getTopTip() {
        return topTip;
    }

    public void setTopTip(String topTip) {
        this.topTip = topTip;
    }

    @Override
    public String toString() {
        return "ProductEntity{" +
                "hot=" + hot +
                ", imageUrl='" + imageUrl + '\'' +
                ", gName='" + gName + '\'' +
                ", price='" + price + '\'' +
                ", qualityStar='" + qualityStar + '\'' +
                ", starLevel='" + starLevel + '\'' +
                ", gUrl='" + gUrl + '\'' +
                ", topTip='" + topTip + '\'' +
                ", bottomTip='" + bottomTip + '\'' +
                '}';
    }
}
