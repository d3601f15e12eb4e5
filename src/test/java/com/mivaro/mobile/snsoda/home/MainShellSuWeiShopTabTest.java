package com.mivaro.mobile.snsoda.home;

import static com.mivaro.mobile.snsoda.MineBackend.texts;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.suxiaopu.holder.ShopWindowViewHolder;
import com.mivaro.mobile.snsoda.suxiaopu.network.EditFloorTask;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The old shell's micro-shop tab under plan B of the shop test (SuWeiShopFragment): the shop and
 * its goods, its groups and a group's goods; its window renamed and closed.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellSuWeiShopTabTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void shopTabUnderPlanBShowsTheShopAndItsGoods() throws Exception {
        backend.login("13800000001", "pass1234");
        backend.addGoodsToTheShop();
        SuningSP.getInstance().putPreferencesVal("DPtest", "DPtestB");
        MainActivity main = backend.startOldShell();
        ScreenBackend.openTab(ScreenBackend.tabs(main), 3);
        assertTrue(main.getCurrentFragment() instanceof SuWeiShopFragment);
        RecyclerView list = main.findViewById(R.id.rv_suwei_shop);
        // the shop's title (the layout's own until then) and its goods come with their answers
        waitFor(() -> !main.getString(R.string.act_shop).contentEquals(((TextView) main.findViewById(R.id.tv_suwei_shop_title)).getText())
                && MineBackend.rows(list).contains("Wireless mouse, silent"));
        assertEquals("Ming's shop", ((TextView) main.findViewById(R.id.tv_suwei_shop_title)).getText().toString());
        List<String> shown = MineBackend.rows(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Electric kettle 1.5 L", "Glass kettle with filter", "Wireless mouse, silent")));

        // the shop's groups (all its goods, then one per category) above the goods; a group lists its own
        waitFor(() -> MineBackend.rows(list).containsAll(Arrays.asList("All", "Kitchen", "Digital", "Home")));
        tap(list, "Digital");
        waitFor(() -> !MineBackend.rows(list).contains("Electric kettle 1.5 L"));
        assertTrue(MineBackend.rows(list).contains("Wireless mouse, silent"));
        assertTrue(!MineBackend.rows(list).contains("Glass kettle with filter"));
    }

    /** Taps the view that shows the text in the list's rows as the list binds them. */
    private static void tap(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (MineBackend.find(row.itemView, text) != null) {
                MineBackend.find(row.itemView, text).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The shipped data's member has an empty shop: the list ends in the panel that leads to adding goods. */
    @Test
    public void emptyShopUnderPlanBShowsTheAddGoodsPanel() throws Exception {
        backend.login("13800000001", "pass1234");
        SuningSP.getInstance().putPreferencesVal("DPtest", "DPtestB");
        MainActivity main = backend.startOldShell();
        ScreenBackend.openTab(ScreenBackend.tabs(main), 3);
        ScreenBackend.settleUntil(() -> main.findViewById(R.id.lay_add_goods) != null && main.findViewById(R.id.lay_add_goods).isShown());
        assertEquals("Ming's shop", ((TextView) main.findViewById(R.id.tv_suwei_shop_title)).getText().toString());
    }

    @Test
    public void theWindowIsRenamedAndClosed() throws Exception {
        backend.login("13800000001", "pass1234");
        backend.addGoodsToTheShop();
        ShopCodeManager.requestShopCode();
        waitFor(() -> ShopCodeManager.getShopCode() != null);
        EditFloorTask window = new EditFloorTask();
        window.setFloorAndCommodities("Kitchen picks", new JSONArray().put(new JSONObject().put("commodityCode", "000000000202")));
        assertTrue(MineBackend.run(window).isSuccess());
        SuningSP.getInstance().putPreferencesVal("DPtest", "DPtestB");
        MainActivity main = backend.startOldShell();
        ScreenBackend.openTab(ScreenBackend.tabs(main), 3);
        RecyclerView list = main.findViewById(R.id.rv_suwei_shop);
        waitFor(() -> MineBackend.rows(list).contains("Kitchen picks"));

        // rename the window in its name field, then close it with its switch
        ShopWindowViewHolder row = windowRow(list);
        row.editImage.performClick();
        row.nameEdit.setText("TeaCorner");
        row.nameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        row.switchView.performClick();
        MineBackend.settle();

        // the shop opened again shows the window under its new name, closed
        MainActivity again = backend.startOldShell();
        ScreenBackend.openTab(ScreenBackend.tabs(again), 3);
        RecyclerView shown = again.findViewById(R.id.rv_suwei_shop);
        waitFor(() -> MineBackend.rows(shown).contains("TeaCorner"));
        assertEquals(false, windowRow(shown).switchView.isChecked());
    }

    /** The shop window's row as the list binds it. */
    private static ShopWindowViewHolder windowRow(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (row instanceof ShopWindowViewHolder) {
                return (ShopWindowViewHolder) row;
            }
        }
        throw new AssertionError("no window row");
    }
}
