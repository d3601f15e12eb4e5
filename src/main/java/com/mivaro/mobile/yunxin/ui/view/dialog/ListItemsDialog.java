/*
 * Shows the builder's strings as a plain list in a dialog. A tap dismisses the dialog and then
 * forwards the tap to the listener, whose position is the index in the items array.
 */
package com.mivaro.mobile.yunxin.ui.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A list of operations (e.g. delete) for a long-pressed row; a tap runs the listener with the
 * item's position and closes the dialog.
 */
public class ListItemsDialog extends DialogFragment {
    private String[] items;
    private AdapterView.OnItemClickListener listener;

    public static class Builder {
        private final ListItemsDialog dialog = new ListItemsDialog();

        public Builder setItems(String[] items) {
            dialog.items = items;
            return this;
        }

        public Builder setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            dialog.listener = listener;
            return this;
        }

        public ListItemsDialog show(FragmentManager manager) {
            dialog.show(manager, "ListItemsDialog");
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                items == null ? new String[0] : items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first. The listener still gets the row's position, and with
                // ArrayAdapter the id equals the position.
                dismissAllowingStateLoss();
                // Without a listener, a tap only closes the dialog.
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        dialog.setContentView(listView);
        return dialog;
    }
}
