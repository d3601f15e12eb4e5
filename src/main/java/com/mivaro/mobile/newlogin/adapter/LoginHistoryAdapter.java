package com.mivaro.mobile.newlogin.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The list of accounts used on this device in the history pop-up; it shows the list the page
 * holds and refreshes in place.
 */
public class LoginHistoryAdapter<T> extends ArrayAdapter<T> {

    public LoginHistoryAdapter(Context context, int resource, int textViewResourceId, List<T> items) {
        super(context, resource, textViewResourceId, items);
    }
}
