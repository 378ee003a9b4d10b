/*
 * Tests for the address form, run against the test server. Each test logs in, fills the name,
 * phone and address fields, and picks a region through the region popup with pickRegion, which
 * confirms by list positions. After save, the test checks both the toast and the addresses the
 * server holds. One test adds a new address, and one walks through each validation message in
 * order, checking that nothing reaches the server. The last opens the form in edit mode from
 * extras and checks that only the matching stored address changes.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrerel.store.ShopTestCase;
import com.belrerel.store205.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class AddressEditActivityTest extends ShopTestCase {

    private static void fill(Activity activity, String name, String phone, String address) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.mobile_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.address)).setText(address);
    }

    private static String label(Activity activity) {
        // The region label shows province, city and district names joined with no separator.
        return ((TextView) activity.findViewById(R.id.select)).getText().toString();
    }

    @Test
    public void newAddressWithAPickedRegionIsSaved() throws Exception {
        login();
        AddressEditActivity activity = Robolectric.setupActivity(AddressEditActivity.class);
        fill(activity, "张三", "13800138000", "人民路1号");
        activity.findViewById(R.id.select_title_layout).performClick();
        // Positions 1, 1, 2 in the province, city and district lists give the codes 320000, 320500
        // and 320508 checked below.
        pickRegion(1, 1, 2);
        assertEquals("江苏省苏州市姑苏区", label(activity));
        activity.findViewById(R.id.save).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> saved = server.addresses.addresses.get(0);
        assertEquals("张三", saved.get("uname"));
        assertEquals("人民路1号", saved.get("address"));
        assertEquals("320000", saved.get("province"));
        assertEquals("320500", saved.get("city"));
        assertEquals("320508", saved.get("district"));
        // The server records the logged-in phone as the owner of the new address.
        assertEquals("13800138000", saved.get("owner"));
    }

    @Test
    public void eachMistakeShowsItsToastAndSendsNothing() throws Exception {
        login();
        AddressEditActivity activity = Robolectric.setupActivity(AddressEditActivity.class);
        // The server's request count taken here is compared at the end to prove that no save
        // reached it.
        int sent = server.requests.size();
        // The cases run in order, each ending on its own toast: empty name, a seven-digit phone,
        // then a full form with no region picked yet.
        String[][] cases = {
                {"", "13800138000", "人民路1号", activity.getString(R.string.contact_canot_empty)},
                {"张三", "1380013", "人民路1号", activity.getString(R.string.toast_reminder_colourful12)},
                {"张三", "13800138000", "人民路1号", "请选择所在地区！"},
        };
        for (String[] c : cases) {
            fill(activity, c[0], c[1], c[2]);
            activity.findViewById(R.id.save).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        activity.findViewById(R.id.select_title_layout).performClick();
        // A region is picked first so that the region check passes and the empty-address check is
        // the one that fires.
        pickRegion(0, 0, 0);
        fill(activity, "张三", "13800138000", "");
        activity.findViewById(R.id.save).performClick();
        assertEquals(activity.getString(R.string.address_cant_be_empty), ShadowToast.getTextOfLatestToast());
        // The 200 ms pause gives any request sent by mistake time to reach the server before the
        // count is compared.
        Thread.sleep(200);
        assertEquals(sent, server.requests.size());
        assertFalse(activity.isFinishing());
    }

    private ActivityController<AddressEditActivity> openEdit(String aid) {
        // from "1" with an aid opens the form for editing, and the region comes in as int codes
        // 330000, 330100 and 330106.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class)
                .putExtra("from", "1").putExtra("aid", aid).putExtra("uname", "张三")
                .putExtra("phone", "13800138000").putExtra("address", "人民路1号").putExtra("isdefault", "1")
                .putExtra("province", 330000).putExtra("city", 330100).putExtra("district", 330106);
        return Robolectric.buildActivity(AddressEditActivity.class, intent).setup();
    }

    @Test
    public void editFillsFromExtrasAndChangesOnlyThatAddress() throws Exception {
        login();
        Map<String, String> stored = new HashMap<String, String>();
        stored.put("aid", "1");
        stored.put("owner", "13800138000");
        stored.put("uname", "张三");
        // The map is added to the server's list as the same object, so the edit made by save shows
        // up in stored directly.
        server.addresses.addresses.add(stored);

        ActivityController<AddressEditActivity> controller = openEdit("1");
        AddressEditActivity activity = controller.get();
        assertEquals("张三", ((EditText) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("浙江省杭州市西湖区", label(activity));
        activity.findViewById(R.id.select_title_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup opens with the region from the extras preselected: province at position 2 and
        // district at position 1.
        assertEquals(2, ((ListView) popup.getContentView().findViewById(R.id.province_list)).getCheckedItemPosition());
        assertEquals(1, ((ListView) popup.getContentView().findViewById(R.id.district_list)).getCheckedItemPosition());
        // Cancelling closes the popup and leaves the label unchanged.
        popup.getContentView().findViewById(R.id.city_cancel).performClick();
        assertFalse(popup.isShowing());

        ((EditText) activity.findViewById(R.id.name)).setText("李四");
        // A full pause, stop, restart and resume round trip between typing and saving checks that
        // the typed name survives it.
        controller.pause().stop().restart().start().resume();
        activity.findViewById(R.id.save).performClick();
        waitFor(activity::isFinishing);
        // The edit updates the stored address in place rather than adding a new one, keeping the
        // district from the extras.
        assertEquals(1, server.addresses.addresses.size());
        assertEquals("李四", stored.get("uname"));
        assertEquals("330106", stored.get("district"));

        activity = openEdit("9").get();
        activity.findViewById(R.id.save).performClick();
        // aid 9 is unknown to the server, so save shows the server's not-found toast and the form
        // stays open.
        waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
