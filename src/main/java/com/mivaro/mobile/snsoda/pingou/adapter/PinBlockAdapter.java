/*
 * Builds word tags for a PinBlockView from a word array. setWords, setTextColor and
 * setItemBackground only store values, and getView reads them when the view asks for a tag. Each
 * getView call makes a new single-line, centred TextView.
 */
package com.mivaro.mobile.snsoda.pingou.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the word tags of a PinBlockView: one TextView per word, with the set background and text
 * colour.
 */
public class PinBlockAdapter {
    private Context context;
    /**
     * Starts empty and is never null, so getCount is 0 before setWords is called.
     */
    private String[] words = new String[0];
    private int itemBackground;
    private int textColor = 0xFF333333;

    public PinBlockAdapter(Context context) {
        this.context = context;
    }

    public void setItemBackground(@DrawableRes int itemBackground) {
        this.itemBackground = itemBackground;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setWords(String[] words) {
        // A null array is stored as an empty array, so getCount and getView never see a null
        // field.
        this.words = words == null ? new String[0] : words;
    }

    public int getCount() {
        return words.length;
    }

    public String getItem(int position) {
        return words[position];
    }

    public View getView(int position) {
        TextView tag = new TextView(context);
        // 8dp converted to pixels; at density 2.0 this gives 16px of horizontal padding and 8px of
        // vertical padding.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 8);
        tag.setPadding(padding, padding / 2, padding, padding / 2);
        tag.setGravity(Gravity.CENTER);
        tag.setSingleLine(true);
        tag.setText(words[position]);
        tag.setTextColor(textColor);
        // 0 means no background was set, so the TextView keeps its default background.
        if (itemBackground != 0) {
            tag.setBackgroundResource(itemBackground);
        }
        return tag;
    }
}
