/*
 * Helper that combines a pressed drawable and a normal drawable into one StateListDrawable.
 */
package cn.calvavel.sdk.react.views.view.progress;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

    /**
     * 根据两张图片构建selector图片
     * @param pressedBitmap、normalBitmap 原始图片
     * @return 合成后的图片
     */
    public static StateListDrawable createSelectorDrawable(Drawable pressedBitmap, Drawable normalBitmap) {
        StateListDrawable bg = new StateListDrawable();
        // The pressed entry has to be added before the empty state set, because the first matching
        // entry wins and the empty set matches every state.
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedBitmap);
        bg.addState(new int[]{}, normalBitmap);
        return bg;
    }
}
