/*
 * Builds the currentTarget map that events carry to JS. It takes the view's native id from a keyed
 * tag. When the view's default tag is an SBaseViewTag, it also adds that tag's tag name and a copy
 * of its dataset.
 */
package com.mivaro.mobile.mp.snview.sevent;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

public class EventUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses the caller's map when one is given and otherwise creates one. Either way currentTarget
     * is added and that same map is returned, so a null event comes back as {currentTarget:
     * {...}}.
     */
    public static WritableMap putCurrentTarget(View view, WritableMap event) {
        if (PatchProxy.isSupport(new Object[]{view, event}, null, changeQuickRedirect, true, 9483,
                new Class[]{View.class, WritableMap.class}, WritableMap.class)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[]{view, event}, null, changeQuickRedirect, true, 9483, new Class[]{View.class, WritableMap.class}, WritableMap.class);
        }
        if (event == null) {
            event = Arguments.createMap();
        }
        event.putMap("currentTarget", currentTarget(view));
        return event;
    }

    public static WritableMap currentTarget(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 9484, new Class[]{View.class}, WritableMap.class)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 9484, new Class[]{View.class}, WritableMap.class);
        }
        WritableMap currentTarget = Arguments.createMap();
        // The cast requires the R.id.view_tag_native_id tag to be a String or absent.
        currentTarget.putString("id", (String) view.getTag(R.id.view_tag_native_id));
        // Views whose default tag is not an SBaseViewTag get a map with only id.
        if (view.getTag() instanceof SBaseViewTag) {
            SBaseViewTag sBaseViewTag = (SBaseViewTag) view.getTag();
            if (sBaseViewTag.getDataSet() != null) {
                WritableMap dataset = Arguments.createMap();
                // The stored dataset is merged into a fresh map, so the SBaseViewTag's own map is
                // not placed into the event itself.
                dataset.merge(sBaseViewTag.getDataSet());
                currentTarget.putMap("dataset", dataset);
            }
            currentTarget.putString("tagName", sBaseViewTag.getTagName());
        }
        return currentTarget;
    }
}
