/*
 * Tests the product detail screen against the test server under Robolectric. open() starts the
 * activity with gid and mid extras and treats a non-null specItems as the sign that the detail has
 * loaded. The helpers read a TextView, read the resource behind a page dot, tap a spec in the
 * latest popup window and take the next started intent. The tests cover display and the image
 * viewer, add-to-cart gating by spec choice and login, goods without specs, unusable specs, and
 * the buy, shop, share and back-to-top controls.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerel.store.ShopTestCase;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.ui.view.loadmore.PullUpToLoadMore;
import com.belrerel.store205.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class GoodsDetailsActivityTest extends ShopTestCase {

    private GoodsDetailsActivity open() throws Exception {
        // The default product "101" has specs, which every test using this overload relies on.
        return open("101");
    }

    private GoodsDetailsActivity open(String gid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("gid", gid).putExtra("mid", "m1");
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // specItems becoming non-null marks the point where the detail response has been applied.
        waitFor(() -> activity.specItems != null);
        return activity;
    }

    private static String text(GoodsDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int dot(GoodsDetailsActivity activity, int index) {
        // Returns the drawable resource id behind the background of dot index in viewGroup, so
        // focused and unfocused dots can be told apart.
        return shadowOf(((ViewGroup) activity.findViewById(R.id.viewGroup)).getChildAt(index).getBackground()).getCreatedFromResId();
    }

    private static void pickSpec(int position) {
        // The spec list lives in the latest popup window the application shadow recorded. After
        // the tap the main looper is idled so posted UI updates run before price or label are
        // read.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup.findViewById(R.id.spec_list)).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(GoodsDetailsActivity activity) {
        // Each call removes the intent from Robolectric's queue, so every expected navigation is
        // read exactly once.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void detailFillsTheScreenAndImagesOpenTheViewer() throws Exception {
        GoodsDetailsActivity activity = open();
        assertEquals("有机苹果礼盒", text(activity, R.id.goods_name));
        // The price is split into its integer and decimal parts: 12.50 shows as "12" and ".50".
        assertEquals("12", text(activity, R.id.price));
        assertEquals(".50", text(activity, R.id.price_decimal_part));
        assertEquals(View.VISIBLE, activity.shopLayout.getVisibility());
        assertEquals("果园直营店", text(activity, R.id.shop_name));
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.gd_webView)).getLastLoadedUrl().endsWith("/goods/101.html"));

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Two images give two pages. Page 0's dot starts focused, and after setCurrentItem(1) the
        // focus moves to dot 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(R.drawable.point_focused, dot(activity, 0));
        pager.setCurrentItem(1);
        assertEquals(R.drawable.point_unfocused, dot(activity, 0));
        assertEquals(R.drawable.point_focused, dot(activity, 1));

        // The viewer positions are gathered into a set, so the check does not depend on the order
        // of the pager's children.
        java.util.Set<Integer> opened = new java.util.HashSet<Integer>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            assertEquals(ImageViewPagerActivity.class.getName(), next(activity).getComponent().getClassName());
            // The viewer's pager is the second child of its plain_screen layout.
            ViewPager viewer = (ViewPager) ((ViewGroup) Robolectric.setupActivity(ImageViewPagerActivity.class).findViewById(R.id.plain_screen)).getChildAt(1);
            assertEquals(2, viewer.getAdapter().getCount());
            opened.add(viewer.getCurrentItem());
        }
        assertEquals(new java.util.HashSet<Integer>(java.util.Arrays.asList(0, 1)), opened);
    }

    @Test
    public void addToCartAsksForASpecThenALogInThenAdds() throws Exception {
        GoodsDetailsActivity activity = open();
        // The first tap with no spec chosen opens the spec popup. Choosing spec 1 changes the
        // attribute label and the price to 22.
        activity.findViewById(R.id.addto_cart).performClick();
        pickSpec(1);
        assertEquals("5kg装", text(activity, R.id.shop_attributes));
        assertEquals("22", text(activity, R.id.price));
        // With a spec chosen but logged out, the tap sends the user to login.
        activity.findViewById(R.id.addto_cart).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());

        login();
        activity.findViewById(R.id.addto_cart).performClick();
        // The cart icon animation is visible while the add request runs. Idling one second of
        // looper time lets it finish, after which the icon is invisible again.
        assertEquals(View.VISIBLE, activity.cartAnimIcon.getVisibility());
        waitFor(() -> server.goods.cart.size() == 1);
        assertEquals("1012", server.goods.cart.get(0).get("pid"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "1".equals(text(activity, R.id.detail_shopping_new)));
        assertEquals(View.INVISIBLE, activity.cartAnimIcon.getVisibility());
        // The cart count is stored in preferences under the logged-in phone number.
        assertEquals(1, PrefsManager.getInstance().getPrefs().getInt("13800138000", 0));
    }

    @Test
    public void goodsWithoutSpecsFillsTheScreenAndCannotBeAdded() throws Exception {
        login();
        // Product "102" has one image and no specs. Neither tap opens a popup, and the add ends in
        // the can't-add toast with the cart left empty.
        GoodsDetailsActivity activity = open("102");
        assertEquals("果园蜂蜜", text(activity, R.id.goods_name));
        assertEquals("果园直营店", text(activity, R.id.shop_name));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        activity.findViewById(R.id.addto_cart).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        activity.findViewById(R.id.addto_cart).performClick();
        assertEquals(activity.getString(R.string.canot_add_to_cart), ShadowToast.getTextOfLatestToast());
        assertTrue(server.goods.cart.isEmpty());
    }

    @Test
    public void specsWithoutStockOrPriceCannotBeAdded() throws Exception {
        login();
        GoodsDetailsActivity activity = open();
        // The attribute row also opens the spec popup. Spec 2 shows the no-stock image and the
        // stock toast, and spec 3 gets the generic can't-add toast.
        activity.findViewById(R.id.shop_attributes_lay).performClick();
        pickSpec(2);
        assertEquals(View.VISIBLE, activity.noStockImage.getVisibility());
        activity.findViewById(R.id.addto_cart).performClick();
        assertEquals(activity.getString(R.string.inventory), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.shop_attributes_lay).performClick();
        pickSpec(3);
        activity.findViewById(R.id.addto_cart).performClick();
        assertEquals(activity.getString(R.string.canot_add_to_cart), ShadowToast.getTextOfLatestToast());
        assertTrue(server.goods.cart.isEmpty());
    }

    @Test
    public void buyShopCartShareAndReturnToTop() throws Exception {
        login();
        GoodsDetailsActivity activity = open();
        activity.findViewById(R.id.the_shop_lay).performClick();
        // The shop row opens the shop with suid "7", and the share switch opens a system chooser.
        assertEquals("7", next(activity).getStringExtra("suid"));
        activity.findViewById(R.id.single_double_switch).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(activity).getAction());
        PullUpToLoadMore pages = (PullUpToLoadMore) activity.findViewById(R.id.ptlm);
        // Showing page 1 changes the pull label, and return_to_top brings the view back to page 0.
        pages.showPage(1);
        assertEquals(activity.getString(R.string.pull_down_for_goods), text(activity, R.id.view_details));
        activity.findViewById(R.id.return_to_top).performClick();
        assertEquals(0, pages.getPage());

        // Buy works like add to cart: the first tap opens the popup, and after spec 0 is chosen
        // the second tap opens checkout with from "1" and the goods, spec, mid and shop ids, then
        // finishes the detail screen.
        activity.findViewById(R.id.buy).performClick();
        pickSpec(0);
        activity.findViewById(R.id.buy).performClick();
        Intent order = next(activity);
        assertEquals(MyCheckOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("from"));
        assertEquals("101", order.getStringExtra("gid"));
        assertEquals("1011", order.getStringExtra("pid"));
        assertEquals("m1", order.getStringExtra("mid"));
        assertEquals("7", order.getStringExtra("suid"));
        assertTrue(activity.isFinishing());

        // A fresh detail screen is opened because the previous one is finishing. Its cart button
        // goes home and stores "3" as the home page mid.
        GoodsDetailsActivity again = open();
        again.findViewById(R.id.shopping_cart).performClick();
        assertEquals(HomeActivity.class.getName(), next(again).getComponent().getClassName());
        assertEquals("3", PrefsManager.getInstance().getPrefs().getString("enter_home_page_mid", ""));
    }
}
