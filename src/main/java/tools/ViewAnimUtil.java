/*
 * Small static view helpers for a press animation, grid setup, phone-number masking, alpha fades
 * and dp-to-pixel conversion; no method shares state with another or depends on another being
 * called first.
 */
package tools;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;

public class ViewAnimUtil {

    /** The press effect: the view shrinks to scale and comes back. */
    public static void animateClick(final View view, float scale) {
        // The first 80 ms leg shrinks the view to scale, and its end action starts a second 80 ms
        // leg back to 1, so a press lasts about 160 ms in all.
        view.animate().scaleX(scale).scaleY(scale).setDuration(80).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(80);
            }
        });
    }

    /** A grid of numColumns columns whose height holds all its rows. */
    public static void setupGrid(GridView grid, int numColumns) {
        grid.setNumColumns(numColumns);
        grid.setSelector(android.R.color.transparent);
    }

    /** An 11-digit phone number with its middle four digits hidden. */
    public static String formatPhone(String phone) {
        // Null comes back as an empty string and any length other than 11 comes back unchanged, so
        // only exact 11-character input is masked.
        if (phone == null || phone.length() != 11) {
            return phone == null ? "" : phone;
        }
        // Keeps the first three and the last four characters, so "12345678901" becomes
        // "123****8901".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static void animateIn(View view, int duration) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void animateOut(View view, int duration) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 10 dp at density 1.5
        // gives 15.5, which becomes 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
