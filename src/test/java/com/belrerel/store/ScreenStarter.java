/*
 * A single Robolectric test run as a launcher: system properties pick a login, a screen class and
 * its extras, and the screen is built either straight from an intent or from the intent its static
 * via method starts. The order of steps matters. The test server and the hosted media must be up
 * before the login, because logging in drives the real login screen against that server. The
 * extras file must be read before via is applied, because the values collected from it become that
 * method's arguments. Once the looper has run, the visible texts are printed and the decor view is
 * drawn into a PNG.
 */
package com.belrerel.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

/**
 * The start (start.sh runs it; ordinary test runs do not): starts the server stand-in, opens the
 * screen named by -Dscreen with the extras of -Dextras.file (key=value, key:int=value; with
 * via=METHOD, through that static method of the screen, handed the values in order), after
 * logging in as -Dlogin=phone:password if given, prints the texts it shows and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ScreenStarter {
    /**
     * Prefixes are tried in this order, and the first one is empty, so a fully qualified name
     * loads as given. A short name resolves to the first listed package that holds a class of that
     * name.
     */
    private static final String[] PACKAGES = {"", "com.belrerel.store.ui.activity.",
            "com.belrerel.store.ui.activity.videoplayer.", "com.belrerel.store.sdk.live.mediastreaming.playback.",
            "com.belrerel.store.sdk.ksyunplayer."};

    @Test
    public void start() throws Exception {
        ShopServer server = ShopTestCase.serve();
        ShopTestCase.hostMedia(60000);
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            // The login is split at its first colon, so any later colons stay part of the
            // password.
            ShopTestCase.login(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
        }
        Class<?> screen = screenClass(System.getProperty("screen"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        String extras = System.getProperty("extras.file", "");
        String via = null;
        List<String> values = new ArrayList<String>();
        if (!extras.isEmpty()) {
            // Each line is split at its first '=', so a value may itself contain '='. Lines with
            // no '=' are skipped.
            for (String line : Files.readAllLines(new File(extras).toPath(), StandardCharsets.UTF_8)) {
                int eq = line.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = line.substring(0, eq);
                if (key.equals("via")) {
                    via = line.substring(eq + 1);
                    continue;
                }
                // A key ending in ":int" loses that suffix and its value is parsed: "count:int=3"
                // becomes the int extra "count" set to 3.
                if (key.endsWith(":int")) {
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(line.substring(eq + 1)));
                } else {
                    intent.putExtra(key, line.substring(eq + 1));
                }
                // Every non-via value is recorded as a string in file order, int ones included, so
                // that via can hand them over as arguments.
                values.add(line.substring(eq + 1));
            }
        }
        if (via != null) {
            // With via, the intent built from the extras is replaced by the one that method
            // starts, so the extras put on it above no longer apply.
            intent = launchVia(screen, via, values);
        }
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        // Each of the 100 rounds advances the simulated clock by 20 ms and also sleeps 20 ms in
        // real time. This lets replies from the server's threads arrive and their posted work run,
        // about two seconds of each in all.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen.getName());
        printTexts(root);
        // The decor view has its laid-out size by now, taken from the configured 360x640 dp
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Defaults to target/screens/<simple class name>.png unless the png property names another
        // file.
        File png = new File(System.getProperty("png", "target/screens/" + screen.getSimpleName() + ".png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== PNG: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Opens the screen the way its callers do, through its static method via(Context, values...),
     * the values in the order given; answers the intent it started.
     */
    private static Intent launchVia(Class<?> screen, String via, List<String> values) throws Exception {
        // A bare Activity acts as the caller; its shadow records the intent the via method starts
        // instead of launching it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        for (Method method : screen.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // A method matches on name, being static, and having exactly one more parameter than
            // there are values. The first match in getMethods order is invoked.
            if (method.getName().equals(via) && Modifier.isStatic(method.getModifiers()) && types.length == values.size() + 1) {
                Object[] args = new Object[types.length];
                args[0] = caller;
                for (int i = 1; i < types.length; i++) {
                    // int parameters get their value parsed, while every other parameter gets the
                    // raw string.
                    args[i] = types[i] == int.class ? (Object) Integer.parseInt(values.get(i - 1)) : values.get(i - 1);
                }
                method.invoke(null, args);
                return shadowOf(caller).getNextStartedActivity();
            }
        }
        // Reached only when no public static method of that name takes the context plus exactly
        // that number of values.
        throw new NoSuchMethodException(screen.getName() + "." + via);
    }

    private static Class<?> screenClass(String name) throws ClassNotFoundException {
        for (String prefix : PACKAGES) {
            try {
                // A ClassNotFoundException for one prefix just moves on to the next; only when
                // every prefix fails is the bare name reported.
                return Class.forName(prefix + name);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped together with their whole subtree, so only text the
        // user can see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            // Fields print as [text] (hint), so an empty field still shows what it asks for.
            System.out.println("[" + field.getText() + "] (" + field.getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
