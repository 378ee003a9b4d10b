/*
 * Tests the water, electricity and gas screen. The three cost tiles do nothing but toast until a
 * region is picked, then each opens the same cost activity with the region's province and city and
 * its own type. The records button needs a login and then opens the record list with from "1".
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrerel.store.ShopTestCase;
import com.belrerel.store205.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RechargeHydropowerActivityTest extends ShopTestCase {

    @Test
    public void costPagesNeedAnAreaAndCarryItsNamesAndType() throws Exception {
        RechargeHydropowerActivity activity = Robolectric.setupActivity(RechargeHydropowerActivity.class);
        activity.findViewById(R.id.the_water_cost_lay).performClick();
        // Without a region the tile toasts a prompt and starts no activity.
        assertEquals("请选择所在地区！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.select_title_layout).performClick();
        // The region picker is opened from the title layout and given three list positions. The
        // chosen province and city come back as intent extras.
        pickRegion(3, 1, 0);
        // Array order fixes the type: index i sends type i+1, so water is "1", electricity "2" and
        // gas "3".
        int[] costs = {R.id.the_water_cost_lay, R.id.the_electric_cost_lay, R.id.the_gas_cost_lay};
        for (int i = 0; i < costs.length; i++) {
            activity.findViewById(costs[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(RechargeWaterCostActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("广东省", intent.getStringExtra("province"));
            assertEquals("深圳市", intent.getStringExtra("city"));
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("type"));
        }
    }

    @Test
    public void recordsNeedALogIn() throws Exception {
        RechargeHydropowerActivity activity = Robolectric.setupActivity(RechargeHydropowerActivity.class);
        // Logged out, records goes to login. After login it opens RechargeRecordListActivity.
        activity.findViewById(R.id.right_text_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        login();
        activity.findViewById(R.id.right_text_btn).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeRecordListActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("1", records.getStringExtra("from"));
    }
}
