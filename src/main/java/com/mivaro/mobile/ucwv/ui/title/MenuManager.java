/*
 * Builds the page's drop-down menu from the last button list it was given and turns a tap into a
 * call of a page script function. Callers set the buttons, and optionally share info, before
 * showing the menu. showMenu stores the page's title and url, replaces the message state and
 * builds a new popup of text rows on every call. A tap dismisses the popup before running the
 * button's function in the web view, so the popup field must still hold the window that row
 * belongs to.
 */
package com.mivaro.mobile.ucwv.ui.title;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.ucwv.ui.BusyWebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar's drop-down menu of a web page. Each button names a page function (callBack)
 * that is called with the button's params when the button is tapped.
 */
public class MenuManager {
    protected final Activity activity;
    protected final BusyWebView webView;
    protected ShareInfo shareInfo;
    protected String title;
    protected String url;
    /**
     * An owned copy: setMenuButtonList refills it rather than keeping the caller's list, so later
     * changes to that list do not reach the menu.
     */
    private final List<MenuButton> menuButtons = new ArrayList<MenuButton>();
    private boolean hasMessageNum;
    private String messageText;
    /**
     * Replaced on every showMenu; a row's tap listener reads it at tap time, when it holds the
     * popup just built for that row.
     */
    private PopupWindow popupWindow;

    public class MenuButton {
        public final String title;
        public final String callBack;
        public final String params;
        public final int type;

        /**
         * optString and optInt give "" and 0 for absent keys, so a partial JSON object still
         * builds a button instead of throwing.
         */
        public MenuButton(JSONObject jsonObject) {
            title = jsonObject.optString("title");
            callBack = jsonObject.optString("callBack");
            params = jsonObject.optString("params");
            type = jsonObject.optInt("type");
        }
    }

    public MenuManager(Activity activity, BusyWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void setMenuButtonList(List<MenuButton> buttons) {
        menuButtons.clear();
        menuButtons.addAll(buttons);
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void updateMessageNum(boolean hasMessageNum, String messageText) {
        this.hasMessageNum = hasMessageNum;
        this.messageText = messageText;
    }

    /**
     * Shows the buttons under the anchor; a message count (or a dot) follows the title of a
     * "message" button.
     */
    public void showMenu(View anchor, String title, String url, boolean hasMessageDot, boolean hasMessageNum,
                         String messageText) {
        this.title = title;
        this.url = url;
        // Overwrites whatever updateMessageNum set earlier, so the count shown is the one passed
        // here.
        updateMessageNum(hasMessageNum, messageText);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.parseColor("#333333"));
        // 12 dp in pixels: on a density-2.0 screen this is 24 px of padding on every side of a
        // row.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (final MenuButton button : menuButtons) {
            TextView item = new TextView(activity);
            String label = button.title;
            // Only a button whose callBack is exactly "message" gets a mark. The count wins over
            // the dot, and a null count text falls back to the dot; e.g. title "Messages" with
            // count text "3" shows "Messages 3".
            if ("message".equals(button.callBack)) {
                if (this.hasMessageNum && this.messageText != null) {
                    label = label + " " + this.messageText;
                } else if (hasMessageDot) {
                    label = label + " \u2022";
                }
            }
            item.setText(label);
            item.setTextColor(Color.WHITE);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    onMenuClick(button);
                }
            });
            list.addView(item);
        }
        // With focusable set, a transparent background and outside touch enabled, a touch outside
        // the menu dismisses it.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Calls the page function the button names with its params.
     */
    protected void onMenuClick(MenuButton button) {
        // JSONObject.quote turns params into a quoted, escaped string literal, so params a"b gives
        // fn("a\"b"); the function name goes in as it is.
        webView.loadUrl("javascript:" + button.callBack + "(" + JSONObject.quote(button.params) + ")");
    }
}
