/*
 * Overrides open so that the signed params go in the request body as a form instead of in the URL.
 * The base task then sets timeouts, reads the reply and calls the callback just as it does for a
 * GET.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * AsyncApiTask that sends the signed fields as a form POST.
 */
public class AsyncApiPostTask extends AsyncApiTask {
    public AsyncApiPostTask(String url, Context context, ViewGroup progressParent, String params) {
        super(url, context, progressParent, params);
    }

    @Override
    protected HttpURLConnection open(String url, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        // params is written as it stands, encoded as UTF-8, so it must already be form-encoded.
        out.write(params.getBytes("UTF-8"));
        out.close();
        return connection;
    }
}
