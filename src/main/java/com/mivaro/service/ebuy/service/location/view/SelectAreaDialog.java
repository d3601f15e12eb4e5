/*
 * Builds a dialog holding a list, loads the top level through AreaListTask, and on each pick
 * either loads the next level below the picked code or, at the last level, builds an SNAddress.
 * picked grows by one entry per level, and shown mirrors the adapter's rows so a clicked position
 * finds its area. The Builder has to set its fields before show, because onCreateDialog starts the
 * first load at once.
 */
package com.mivaro.service.ebuy.service.location.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.R;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.location.task.AreaListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick an area level by level: province, city and, for area type 1, district.
 * The chosen area goes to the OnAreaSelectedListener.
 */
public class SelectAreaDialog extends DialogFragment {

    private static final String TAG = "SelectAreaDialog";

    public interface OnAreaSelectedListener {
        void onAreaSelected(SNAddress address);
    }

    private SNAddress address;
    private int areaType;
    private OnAreaSelectedListener listener;

    /**
     * Picked so far: province, city (each {code, name, b2cCode}).
     */
    private final List<String[]> picked = new ArrayList<>();
    /**
     * Holds the same areas, in the same order, as the adapter's labels; both are cleared and
     * refilled together in onResult.
     */
    private final List<String[]> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView titleView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.service_dialog_select_area);
        titleView = (TextView) dialog.findViewById(R.id.select_area_title);
        ListView listView = (ListView) dialog.findViewById(R.id.select_area_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shown, which holds the full {code, name, b2cCode} behind
                // the clicked label.
                onPick(shown.get(position));
            }
        });
        load("");
        return dialog;
    }

    private void onPick(String[] area) {
        picked.add(area);
        // areaType 1 needs three picks and any other value two; with 1, the province pick and the
        // city pick each load their children, and the third pick finishes.
        int levels = areaType == 1 ? 3 : 2;
        if (picked.size() < levels) {
            load(area[0]);
            return;
        }
        String[] province = picked.get(0);
        String[] city = picked.get(1);
        // For two levels the district is three empty strings, so the district name and code become
        // "".
        String[] district = picked.size() > 2 ? picked.get(2) : new String[]{"", "", ""};
        if (listener != null) {
            // Each level's array gives the name at index 1 and the code at index 0; only the city
            // also passes its b2cCode, from index 2.
            listener.onAreaSelected(new SNAddress(province[1], province[0], city[1], city[0], city[2],
                    district[1], district[0]));
        }
        dismissAllowingStateLoss();
    }

    private void load(String parentCode) {
        StringBuilder title = new StringBuilder(getString(R.string.service_select_area_title));
        // Before any pick the title names the current city; after that it lists the picked names
        // in order.
        if (picked.isEmpty() && address != null) {
            title.append(" (").append(address.getCityName()).append(')');
        }
        for (String[] area : picked) {
            title.append(' ').append(area[1]);
        }
        titleView.setText(title);
        AreaListTask task = new AreaListTask(parentCode);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null || !result.isSuccess()) {
                    // On failure the last pick is undone, so the list, which still shows the
                    // earlier level, can be tapped again; a failed top-level load leaves picked
                    // empty.
                    if (!picked.isEmpty()) {
                        picked.remove(picked.size() - 1);
                    }
                    return;
                }
                shown.clear();
                adapter.clear();
                // The data is the list of String[] that AreaListTask builds, and each label is the
                // name at index 1.
                for (Object area : (List<?>) result.getData()) {
                    shown.add((String[]) area);
                    adapter.add(((String[]) area)[1]);
                }
            }
        });
        task.execute();
    }

    public static class Builder {

        private final SelectAreaDialog dialog = new SelectAreaDialog();

        /**
         * The current area, named in the title until a province is picked.
         */
        public Builder setAddress(SNAddress address) {
            dialog.address = address;
            return this;
        }

        /**
         * 1: down to the district; otherwise down to the city.
         */
        public Builder setAreaType(int areaType) {
            dialog.areaType = areaType;
            return this;
        }

        public Builder setOnAreaSelectedListener(OnAreaSelectedListener listener) {
            dialog.listener = listener;
            return this;
        }

        public void show(FragmentManager manager) {
            // The dialog is shown under TAG; onPick calls the listener only if one was set, then
            // dismisses the dialog.
            dialog.show(manager, TAG);
        }
    }
}
