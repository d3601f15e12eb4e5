package com.mivaro.service.ebuy.service.statistics;

/**
 * Values sent with a page view: the page name and url and the page's place in the app's
 * page tree (layers).
 */
public class StatisticsData {

    private String pageName = "";
    private String pageUrl = "";
    private final String[] layers = new String[8];

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setLayer1(String value) {
        layers[1] = value;
    }

    public void setLayer2(String value) {
        layers[2] = value;
    }

    public void setLayer3(String value) {
        layers[3] = value;
    }

    public void setLayer4(String value) {
        layers[4] = value;
    }

    public void setLayer5(String value) {
        layers[5] = value;
    }

    public void setLayer7(String value) {
        layers[7] = value;
    }

    /**
     * A whole layer path at once, "layer1-layer2-...-layer7" (a web page's statistics name); an
     * empty one leaves the layers as they are.
     */
    public void setLayerPageName(String layerPageName) {
        if (layerPageName == null || layerPageName.isEmpty()) {
            return;
        }
        String[] parts = layerPageName.split("-");
        for (int i = 0; i < parts.length && i + 1 < layers.length; i++) {
            layers[i + 1] = parts[i];
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("pageName=").append(pageName).append(" pageUrl=").append(pageUrl);
        for (int i = 1; i < layers.length; i++) {
            if (layers[i] != null) {
                builder.append(" layer").append(i).append('=').append(layers[i]);
            }
        }
        return builder.toString();
    }
}
