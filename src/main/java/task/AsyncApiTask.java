/*
 * Runs in the usual AsyncTask order. onPreExecute adds a progress bar on the main thread.
 * doInBackground takes the first callback passed to execute, opens the connection through the
 * overridable open, reads the whole body and parses it as JSON, setting code and message.
 * onPostExecute removes the progress bar and calls onSuccess with the converted data only when
 * code is 0, and otherwise calls onFailure with message.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belrerel.store.common.util.SignUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import callback.ResponseCallback;
import config.AppConfig;

/**
 * Sends a signed request (GET) and hands the reply {"code":0,"msg":"...","data":...} to the
 * callback on the main thread. url "" means AppConfig.apiUrl; context and progressParent may be
 * null, else a progress indicator shows in progressParent while the request runs.
 */
public class AsyncApiTask extends AsyncTask<ResponseCallback, Void, Object> {
    static final String NETWORK_ERROR = "网络连接失败，请稍后重试";

    private final String url;
    private final Context context;
    private final ViewGroup progressParent;
    private final String params;
    private ProgressBar progressBar;
    private ResponseCallback callback;
    /**
     * Stays -1 unless a reply with a code was parsed, so a failed request always reaches
     * onFailure.
     */
    private int code = -1;
    private String message = NETWORK_ERROR;

    public AsyncApiTask(String url, Context context, ViewGroup progressParent, String params) {
        // Both a null and an empty url fall back to the configured API server.
        this.url = url == null || url.equals("") ? AppConfig.apiUrl : url;
        this.context = context;
        this.progressParent = progressParent;
        this.params = params;
    }

    /** The reply's msg, or the network error when there was no reply. */
    public String getMessage() {
        return message;
    }

    protected HttpURLConnection open(String url, String params) throws Exception {
        return (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + params).openConnection();
    }

    @Override
    protected void onPreExecute() {
        if (context != null && progressParent != null) {
            progressBar = new ProgressBar(context);
            progressParent.addView(progressBar);
        }
    }

    @Override
    protected Object doInBackground(ResponseCallback... callbacks) {
        callback = callbacks[0];
        try {
            HttpURLConnection connection = open(url, params);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Status codes of 400 and above read the error stream, so a JSON error body from the
            // server still reaches the callback.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // A null error stream leaves the body empty; parsing it then throws and the network
            // error is reported.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            // A reply without code counts as a failure with code -1.
            code = reply.optInt("code", -1);
            message = reply.optString("msg", "");
            return SignUtil.toValue(reply.opt("data"));
        } catch (Exception e) {
            // Any exception, whether in connecting, reading or parsing, resets both fields,
            // discarding values a partial parse may have set.
            code = -1;
            message = NETWORK_ERROR;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object data) {
        // progressBar exists only when both context and progressParent were given.
        if (progressBar != null) {
            progressParent.removeView(progressBar);
        }
        if (code == 0) {
            callback.onSuccess(data);
        } else {
            callback.onFailure(message);
        }
    }
}
