package com.mivaro.mobile.yunxin.ui.bean;

import java.util.ArrayList;

/**
 * A block (group of message categories) of the message centre: its name, picture, floor and the categories in it.
 */
public class MsgBlockEntity {

    private String blockId;
    private String blockImage;
    private String blockName;
    private String categoryCode;
    private ArrayList<String> categoryIdList;
    private String floorCode;
    private String floorDesc;

    public String getBlockId() {
        return blockId;
    }

    public String getBlockImage() {
        return blockImage;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public ArrayList<String> getCategoryIdList() {
        return categoryIdList;
    }

    public String getFloorCode() {
        return floorCode;
    }

    public String getFloorDesc() {
        return floorDesc;
    }
}
