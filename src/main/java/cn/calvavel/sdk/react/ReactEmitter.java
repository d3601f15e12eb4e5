/*
 * Builds the JSON payloads for the screen resume and pause events and passes them as strings to
 * PushReactLogic.setEventToRN, under screenOnResumeAction and screenOnPauseAction. Login state and
 * account data come from the AccountCache given to the constructor.
 */
package cn.calvavel.sdk.react;

import com.selterel.tga.data.cache.AccountCache;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactEmitter {
    private AccountCache accountCache;
    public ReactEmitter(AccountCache accountCache){
        this.accountCache = accountCache;
    }

    public void sendReactResumeEvent(String ScreenID){
        JSONObject object = new JSONObject();
        try {
            object.put("isLogin", accountCache.isLogin());
            if(accountCache.isLogin())
                object.put("accountInfo", PushReactLogic.getInstance().getGson().toJson(accountCache.getUserAccount()));
            // A null ScreenID makes org.json drop the screenID key rather than store a null.
            object.put("screenID", ScreenID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PushReactLogic.getInstance().setEventToRN("screenOnResumeAction", object.toString());
    }

    public void sendReactPauseEvent(String ScreenID){
        JSONObject object = new JSONObject();
        try {
            // The pause payload carries only the screen id, with no login data.
            object.put("screenID", ScreenID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PushReactLogic.getInstance().setEventToRN("screenOnPauseAction", object.toString());
    }

}
