package app.tasks;

import android.app.Activity;
import android.content.Context;

import app.callback.ResponseListener;
import app.demographics.DemographicData;
import app.model.ConfigListener;
import app.model.SurveyConfig;
import app.overlay.SurveyHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POSTs a form to one survey server URL off the UI thread and hands the reply to the listener on
 * the UI thread. A request that can't be sent is queued (see queue) and its reply marked failed.
 */
public class DeviceApiTask {

    /** The preference counting the queued requests; entries are kept under QUEUE + "_" + index. */
    public static final String QUEUE = "pollfish_pref_queue";

    public final String url;
    public final ResponseListener listener;
    public final Activity activity;
    public final Map<String, String> form = new LinkedHashMap<String, String>();

    // reserved, reserved1 and reserved2 are false/null at every call and not read.
    public DeviceApiTask(SurveyConfig config, String url, int platformId, String deviceId,
            Map<String, String> params, ResponseListener listener, Activity activity,
            boolean reserved, String reserved1, String reserved2, String deviceData,
            String formatData, int sessionId, DemographicData demographics) {
        this.url = url;
        this.listener = listener;
        this.activity = activity;
        if (params != null) {
            form.putAll(params);
        }
        if (demographics != null) {
            form.putAll(demographics);
        }
        if (deviceData != null) {
            form.put("device_data", deviceData);
        }
        if (formatData != null) {
            form.put("format_data", formatData);
        }
        if (config.getDeviceInfo() != null) {
            form.put("device_info", config.getDeviceInfo().toString());
        }
    }

    public void executeTask() {
        new Thread(new Runnable() {
            public void run() {
                final ConfigListener reply = post(activity, url, encode(form));
                SurveyHelper.postDelayed(activity, new Runnable() {
                    public void run() {
                        listener.onResponse(reply);
                    }
                }, 0);
            }
        }).start();
    }

    /** POSTs a form-encoded body. On an I/O error the request is queued and the reply is failed. */
    public static ConfigListener post(Context context, String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = connection.getResponseCode();
            InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            connection.disconnect();
            return new ConfigListener(code, text, url, false, null, false, false, null, null, false);
        } catch (IOException e) {
            boolean queued = queue(context, url, body);
            return new ConfigListener(0, null, url, true, null, false, false, null, null, queued);
        }
    }

    public static String encode(Map<String, String> form) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return body.toString();
    }

    /** Keeps the request for QueueTask to resend and counts it under QUEUE. */
    public static synchronized boolean queue(Context context, String url, String body) {
        if (context == null) {
            return false;
        }
        int count = SurveyHelper.getPreferenceInt(context, QUEUE);
        context.getSharedPreferences(SurveyHelper.PREFS, Context.MODE_PRIVATE).edit()
                .putString(QUEUE + "_" + count, url + "\n" + body).commit();
        SurveyHelper.setPreferenceInt(context, QUEUE, count + 1);
        return true;
    }
}
