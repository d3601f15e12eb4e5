/*
 * Unwraps an incoming JSON message and reads its type name, for the ParseBody contract. parseBody
 * returns the object under "msg" when that key exists, or else the input itself. parseType then
 * checks "type" and then "Type" on whatever object it is given, and returns "" if neither key
 * exists.
 */
package com.mivaro.snlive.chat.parse;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class JsonBodyParser implements ParseBody {
    /**
     * While this is null, PatchProxy.proxy reports no support and each method runs its own body;
     * an installed patch makes proxy return the patch's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reset() {

    }

    @Override
    public JSONObject parseBody(JSONObject raw, ParseReceipt receipt) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{raw, receipt}, this, changeQuickRedirect, false,
                40280, new Class[]{JSONObject.class, ParseReceipt.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        if (raw.has("msg")) {
            Object object = raw.get("msg");
            if (object instanceof JSONObject) {
                return (JSONObject) object;
            } else {
                // Text such as "{\"type\":\"x\"}" is parsed into a new object; any other text
                // makes the constructor throw, and the exception reaches the caller.
                return new JSONObject(String.valueOf(object));
            }
        } else {
            return raw;
        }
    }

    @Override
    public String parseType(JSONObject parseObj) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parseObj}, this, changeQuickRedirect, false, 40281,
                new Class[]{JSONObject.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String type = "";
        if (parseObj.has("type")) {
            type = parseObj.getString("type");
        } else if (parseObj.has("Type")) {
            type = parseObj.getString("Type");
        }
        return type;
    }
}
