package com.belrerel.store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store205.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import api.ApiConstants;
import config.AppConfig;
import server.ShopServer;

/**
 * Starts the server stand-in on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = serve();
        AppConfig.userInfo.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A content provider of the host's (contacts, gallery) that only answers queries. */
    public abstract static class HostProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Starts the server stand-in on a free port and points the app's settings at it. */
    public static ShopServer serve() throws IOException {
        ShopServer server = new ShopServer().start(0);
        AppConfig.apiUrl = server.apiUrl();
        ApiConstants.SHARE_URL = server.baseUrl() + "/share/live?cid=";
        return server;
    }

    /** Runs the main looper, its clock going with the time, until condition holds (five seconds at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean reached = condition.getAsBoolean();
        for (int i = 0; i < 250 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached", reached);
    }

    /** Logs in through LoginActivity as it is used. */
    public static void login(String phone, String password) throws InterruptedException {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        final Activity login = controller.get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
    }

    /**
     * The host's media: every source plays for durationMs after a short preparation, a call in the
     * wrong state reports an error and a missing source can't be set, as on a device.
     */
    public static void hostMedia(int durationMs) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 50));
        ShadowMediaPlayer.addException(DataSource.toDataSource((String) null), new IllegalArgumentException("no source"));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /** Picks a region in the latest region dialog by list positions and confirms it. */
    public static void pickRegion(int province, int city, int district) {
        View view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] lists = {R.id.province_list, R.id.city_list, R.id.district_list};
        int[] positions = {province, city, district};
        for (int level = 0; level < 3; level++) {
            ((ListView) view.findViewById(lists[level])).performItemClick(null, positions[level], 0);
        }
        view.findViewById(R.id.city_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void login() throws InterruptedException {
        login("13800138000", "123456");
    }
}
