/*
 * Holds a level change read from a JSON object. Missing keys give false for levelUp and 0 for both
 * levels, following the optBoolean and optInt defaults.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import org.json.JSONObject;

public class LevelUpInfo {
    public int currentLevel;
    public int originalLevel;
    public boolean levelUp;

    public LevelUpInfo(JSONObject obj) {
        this.levelUp = obj.optBoolean("levelUp");
        this.originalLevel = obj.optInt("originalLevel");
        this.currentLevel = obj.optInt("currentLevel");
    }

    public boolean isLevelUp() {
        return levelUp;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }
}
