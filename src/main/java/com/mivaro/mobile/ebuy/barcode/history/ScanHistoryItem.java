package com.mivaro.mobile.ebuy.barcode.history;

/**
 * One scanned code in the scan history: the code, the product name and picture, the scan time
 * (seconds, as text) and whether it is ticked in the list.
 */
public class ScanHistoryItem {
    private String code;
    private String name;
    private String time;
    private String imageUrl;
    private boolean checked;

    public ScanHistoryItem(String code, String name, String time, String imageUrl) {
        this.code = code;
        this.name = name;
        this.time = time;
        this.imageUrl = imageUrl;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
