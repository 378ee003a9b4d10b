package share;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a title, a text and a link through the system chooser.
 */
public class ShareUtil {
    public static void share(Context context, String title, String text, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
        context.startActivity(Intent.createChooser(send, title));
    }
}
