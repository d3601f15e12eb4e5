/*
 * Checks the selection edits against the backend. Before each test a member logs in and two
 * commodities are added. The test then deletes one by id, expects deleting it again to fail, and
 * clears the rest with the one-key delete. selected() reads the state back by querying both
 * commodities and keeping the codes flagged selected, returned as List.toString text so that each
 * assertion compares one string.
 */
package com.mivaro.mobile.snsoda.microshop.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.category.request.AddShopTask;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.task.MySelectedQueryTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The micro-shop tab's edits of the member's selected commodities: a long-press deletes one,
 * "clear all" empties the selection (the tasks MicroShopFragment sends).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionDeleteTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Before
    public void setUp() throws Exception {
        backend.login("13800000001", "pass1234");
        for (String code : new String[]{"000000000201", "000000000202"}) {
            AddShopTask add = new AddShopTask();
            add.setCommodityCode(code);
            add.setSupplierCode("0070002" + code.substring(9));
            assertTrue("add " + code, MineBackend.run(add).isSuccess());
        }
    }

    @Test
    public void deleteOneThenClearAll() throws Exception {
        // Both commodities added in setUp start out selected.
        assertEquals("[000000000201, 000000000202]", selected());

        DeleteSelectedTask delete = new DeleteSelectedTask();
        delete.setCommodityId("000000000201");
        assertTrue(MineBackend.run(delete).isSuccess());
        assertEquals("[000000000202]", selected());
        // The same task is run again with the same id, and since that commodity is gone the second
        // run is expected to fail.
        assertFalse("deleting it again fails", MineBackend.run(delete).isSuccess());

        // The one-key delete needs no id and clears the remaining commodity.
        assertTrue(MineBackend.run(new OneKeyDeleteTask()).isSuccess());
        assertEquals("[]", selected());
    }

    @SuppressWarnings("unchecked")
    private static String selected() throws Exception {
        MySelectedQueryTask query = new MySelectedQueryTask();
        // The query lists code_supplier pairs separated by commas, and only goods flagged selected
        // are kept below.
        query.setQuery("000000000201_0070002001,000000000202_0070002002");
        List<String> codes = new ArrayList<>();
        for (FloorItemGoodBean good : (List<FloorItemGoodBean>) MineBackend.run(query).getData()) {
            if (good.isSelected()) {
                codes.add(good.getCommodityCode());
            }
        }
        // List.toString joins with ", " inside brackets, so an empty selection yields "[]".
        return codes.toString();
    }
}
