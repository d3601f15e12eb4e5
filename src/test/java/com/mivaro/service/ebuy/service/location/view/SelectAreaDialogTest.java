/*
 * Checks that SelectAreaDialog recovers when the city list of a picked province fails to load. The
 * test wraps the backend's existing area endpoint so that it answers 503 while down is set, then
 * shows the dialog in a plain activity. It picks the first province once with the endpoint down
 * and once with it up, and only the pick after recovery may show cities. A third click on the
 * first city must report the province and city to the listener.
 */
package com.mivaro.service.ebuy.service.location.view;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.service.ebuy.R;
import com.mivaro.service.ebuy.service.location.model.SNAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SelectAreaDialogTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void aProvinceWhoseCitiesFailedToLoadCanBePickedAgain() throws Exception {
        // Reads the backend's private endpoint map so the original area handler can be kept and
        // called whenever down is not set.
        Map<String, BackendServer.Endpoint> endpoints = ReflectionHelpers.getField(backend.server(), "endpoints");
        final BackendServer.Endpoint areas = endpoints.get("/api/area/queryAreaList.do");
        final AtomicBoolean down = new AtomicBoolean();
        backend.server().register("/api/area/queryAreaList.do",
                request -> down.get() ? BackendServer.Response.status(503, "down") : areas.handle(request));

        final List<String> selected = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectAreaDialog.Builder builder = new SelectAreaDialog.Builder().setOnAreaSelectedListener(
                (SNAddress address) -> selected.add(address.getProvinceName() + "/" + address.getCityName()));
        builder.show(activity.getFragmentManager());
        // Runs the show transaction now, so the fragment and its dialog exist for the lookup by
        // tag.
        activity.getFragmentManager().executePendingTransactions();
        SelectAreaDialog dialog = (SelectAreaDialog) activity.getFragmentManager().findFragmentByTag("SelectAreaDialog");
        final ListView list = (ListView) dialog.getDialog().findViewById(R.id.select_area_list);
        // The backend's area data yields two provinces.
        waitFor(() -> list.getCount() == 2);
        assertEquals("江苏", list.getItemAtPosition(0));

        // the cities of the picked province fail to load: the provinces stay shown
        down.set(true);
        list.performItemClick(null, 0, 0);
        // Lets the failing request finish before the endpoint comes back, so the second click is
        // the one that gets served.
        settle();
        down.set(false);
        list.performItemClick(null, 0, 0);
        // Stops on either outcome; a selection at this point would mean the failed click had been
        // taken as final, which the next assertion rejects.
        waitFor(() -> !selected.isEmpty() || "南京".equals(list.getItemAtPosition(0)));
        assertEquals("[]", selected.toString());

        // The list now shows cities, and picking the first one completes the selection.
        list.performItemClick(null, 0, 0);
        waitFor(() -> !selected.isEmpty());
        assertEquals("[江苏/南京]", selected.toString());
    }
}
