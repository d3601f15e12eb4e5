/*
 * Drives the old shell's micro-shop tab with a ScreenBackend rule. Both tests log in, put goods in
 * the member's shop and save the DPtest plan before startOldShell. They then open tab index 3 and
 * poll until goods and the head's member name are shown, since these come from separate answers.
 * The first test removes one good through a long press and the confirm dialog, then clears the
 * shop from the head. The second ticks two goods and shares them. positionOf and rowShowing turn a
 * good's name into its adapter position and its on-screen row, as only visible rows have views.
 */
package com.mivaro.mobile.snsoda.home;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.microshop.activity.ShareListActivity;
import com.mivaro.mobile.snsoda.microshop.bean.MicroshopShareBean;
import com.mivaro.mobile.snsoda.microshop.cells.MicroShopCommodityItem;
import com.mivaro.mobile.snsoda.microshop.cells.MicroShopEmptyCell;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The old shell's micro-shop tab (MicroShopFragment): the member's selected goods, delete, clear
 * all, and goods chosen in it shared together.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellMicroShopTabTest {
    /**
     * Fresh for each test; it provides login, the shop's goods and the shell start.
     */
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    /**
     * Reads names only from MicroShopCommodityItem cells, leaving out the head row and the empty
     * cell.
     */
    private static List<String> goods(FloorAdapter<?> adapter) {
        return ScreenBackend.goods(adapter, MicroShopCommodityItem.class);
    }

    @Test
    public void microShopListsTheSelectionDeletesOneAndClearsAll() throws Exception {
        backend.login("13800000001", "pass1234");
        // Puts the goods in the member's shop on the server before the tab asks for them.
        backend.addGoodsToTheShop();
        // the member was given plan A of the shop test earlier (the kept result)
        SuningSP.getInstance().putPreferencesVal("DPtest", "DPtestA");
        MainActivity main = backend.startOldShell();
        // Opens the tab at index 3 of the shell's tab host.
        ScreenBackend.openTab(ScreenBackend.tabs(main), 3);
        assertTrue(main.getCurrentFragment() instanceof MicroShopFragment);
        // The adapter sits on the inner RecyclerView of the RefreshLoadRecyclerView.
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) main.findViewById(R.id.micro_commodity)).getContentView();
        FloorAdapter<?> adapter = (FloorAdapter<?>) list.getAdapter();
        // the goods and the head's member name come with their answers; the head is a row of the list
        ScreenBackend.settleUntil(() -> !goods(adapter).isEmpty() && main.findViewById(R.id.ms_head_name) != null
                && ((TextView) main.findViewById(R.id.ms_head_name)).getText().length() > 0);
        // The three goods, in the order served.
        assertEquals(Arrays.asList("Electric kettle 1.5 L", "Glass kettle with filter", "Wireless mouse, silent"), goods(adapter));
        assertEquals("Ming", ((TextView) main.findViewById(R.id.ms_head_name)).getText().toString());

        // long-press a good and confirm: it leaves the shop
        list.scrollToPosition(1);
        // settle lays the list out after the scroll, so a view holder for position 1 exists.
        settle();
        // Position 0 is the head row, so position 1 is the first good, the electric kettle removed
        // here.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        settle();
        // Confirms the delete in the dialog that the long press opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> goods(adapter).size() == 2);
        assertEquals(Arrays.asList("Glass kettle with filter", "Wireless mouse, silent"), goods(adapter));

        // "take all off the shelf" and confirm: the shop is empty
        list.scrollToPosition(0);
        // The head row is back in view after the scroll, so its take-off button exists to be
        // clicked.
        settle();
        main.findViewById(R.id.ms_head_undercarriage).performClick();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty shop shows a MicroShopEmptyCell in place of goods.
        waitFor(() -> adapter.getItems().stream().anyMatch(cell -> cell instanceof MicroShopEmptyCell));
        assertEquals(new ArrayList<String>(), goods(adapter));
        assertTrue(adapter.getItems().stream().anyMatch(cell -> cell instanceof MicroShopEmptyCell));
    }

    @Test
    public void twoChosenGoodsAreSharedTogether() throws Exception {
        backend.login("13800000001", "pass1234");
        backend.addGoodsToTheShop();
        SuningSP.getInstance().putPreferencesVal("DPtest", "DPtestA");
        MainActivity main = backend.startOldShell();
        ScreenBackend.openTab(ScreenBackend.tabs(main), 3);
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) main.findViewById(R.id.micro_commodity)).getContentView();
        FloorAdapter<?> adapter = (FloorAdapter<?>) list.getAdapter();
        // Waits for all three goods, so positionOf can find both names.
        ScreenBackend.settleUntil(() -> goods(adapter).size() == 3 && main.findViewById(R.id.ms_head_name) != null
                && ((TextView) main.findViewById(R.id.ms_head_name)).getText().length() > 0);

        // tick the first and the third good (their rows), share them as a picture list
        for (String name : new String[]{"Electric kettle 1.5 L", "Wireless mouse, silent"}) {
            // Scrolling by adapter position and then settling binds the row before it is searched
            // among the list's children.
            list.scrollToPosition(positionOf(adapter, name));
            settle();
            // Clicking a row ticks its good.
            rowShowing(list, name).performClick();
        }
        ((CompoundButton) main.findViewById(R.id.micro_tuya_pic_checkbox)).setChecked(true);
        // the screens the shell opened earlier are not the share's
        shadowOf(main).clearNextStartedActivities();
        // Shares the ticked goods; the checkbox set above selects the picture-list share.
        main.findViewById(R.id.share_commodity_list).performClick();
        // A one-slot array lets the lambda store the intent it saw, since a local variable used in
        // a lambda must be effectively final.
        Intent[] share = new Intent[1];
        waitFor(() -> (share[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ShareListActivity.class.getName(), share[0].getComponent().getClassName());
        MicroshopShareBean bean = share[0].getParcelableExtra("bean");
        // The topic counts the two ticked goods.
        assertEquals("2 goods from my store", bean.getTopic());
        // The share URL ends with both goods' codes, separated by a comma.
        assertTrue(bean.getShareUrl(), bean.getShareUrl().endsWith("codes=000000000201,000000000203"));
    }

    /**
     * Searches only the list's attached children, so the row must be on screen; otherwise it
     * throws an AssertionError naming the good.
     */
    private static View rowShowing(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.ms_goods_name);
            // contentEquals compares against the TextView's CharSequence without converting it to
            // a String.
            if (shown != null && name.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + name);
    }

    /**
     * Returns the adapter index of the first commodity cell with that name. The head row counts
     * too, so the first good sits at index 1.
     */
    private static int positionOf(FloorAdapter<?> adapter, String name) {
        for (int i = 0; i < adapter.getItems().size(); i++) {
            // Every item is cast to BaseFloorCell before its type is tested, so the adapter must
            // hold only BaseFloorCell items or this throws ClassCastException.
            Object data = ((BaseFloorCell<?>) adapter.getItems().get(i)).data;
            if (adapter.getItems().get(i) instanceof MicroShopCommodityItem && name.equals(((FloorItemGoodBean) data).getCommodityName())) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
