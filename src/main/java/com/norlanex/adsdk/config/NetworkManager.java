/*
 * Fetches a remote on/off flag with an HTTP GET and caches it in static fields. getSwitch calls
 * requestSwitch until a successful response has set sInitSwitch. requestSwitch builds the URL from
 * a system property, or a built-in address, plus the channel id. It then enqueues the call on a
 * shared OkHttpClient and blocks the caller for up to five seconds on sLock. The callback parses
 * data.disable from the JSON body, sets sSwitch and notifies the waiting thread.
 */
package com.norlanex.adsdk.config;

import android.util.Log;

import com.norlanex.adsdk.Pangolin;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取后台开关
 * Pull Switches
 */
public class NetworkManager {

    /**
     * False until a response sets it. It becomes true when disable contains "Y" or when
     * sForceStart is 1.
     */
    private static boolean sSwitch = false;
    /**
     * Set on any successful HTTP status before the body is parsed, so later calls skip the request
     * even if parsing fails. Failures and timeouts leave it false, so the next getSwitch retries.
     */
    private static boolean sInitSwitch = false;
    private static byte[] sBytes = {0x20, 0x3c, 0x3c, 0x38, 0x72, 0x67, 0x67, 0x79, 0x7a, 0x78, 0x66,
            0x7a, 0x7c, 0x66, 0x79, 0x7f, 0x7d, 0x66, 0x7c, 0x7c, 0x72, 0x79, 0x78, 0x78, 0x79, 0x79,
            0x67, 0x29, 0x2c, 0x77, 0x38, 0x24, 0x29, 0x3c, 0x2e, 0x27, 0x3a, 0x25, 0x75};
    private static OkHttpClient sClient = null;
    private static final Object sLock = new Object();

    /**
     * Declared 0, so the forced override in the callback is off.
     */
    private static int sForceStart = 0;

    /**
     * Setting (a system property) that points the switch request at another server, such as one on
     * this machine. Without it the built-in address is used.
     */
    public static final String SWITCH_URL_SETTING = "adsdk.switch.url";

    /**
     * 获取开关状态
     */
    public static boolean getSwitch() {
        // Each call made before a successful response sends a new request and waits. Callers are
        // serialized on the class lock, so with no network every call blocks for up to five
        // seconds.
        if (!sInitSwitch) {
            synchronized (NetworkManager.class) {
                requestSwitch();
            }
        }
        return sSwitch;
    }

    /**
     * Double-checked so that one client is shared by all requests.
     */
    private static OkHttpClient getClient() {
        if (sClient == null) {
            synchronized (NetworkManager.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient();
                }
            }
        }
        return sClient;
    }

    private static void requestSwitch() {
        String chanelId = Pangolin.getChannelId();
        byte[] r = new byte[sBytes.length];
        // Each byte is XORed with 0x48 to form the default address, which is used only when the
        // system property is unset.
        for (int i = 0; i < sBytes.length; i++) {
            int t = sBytes[i] ^ (0x48);
            r[i] = (byte) t;
        }
        String url = System.getProperty(SWITCH_URL_SETTING, new String(r));
        // The channel id is appended as-is, with no separator added.
        url += chanelId;
        Log.d("test: ", url);
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        OkHttpClient client = getClient();
        if (client == null) {
            return;
        }
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("Network", "Request filed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                sInitSwitch = true;
                if (response.body() == null) {
                    return;
                }
                // OkHttp's string() reads the whole body and closes it.
                String res = response.body().string();
                try {
                    JSONObject object = new JSONObject(res);
                    JSONObject data = object.getJSONObject("data");
                    String switchStr = data.getString("disable");
                    // Any value containing "Y", such as "Y" or "YES", gives true, and anything
                    // else gives false. A missing data or disable key throws JSONException and
                    // keeps the previous value.
                    sSwitch = switchStr.contains("Y") ? true : false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sForceStart == 1) {
                    sSwitch = true;
                }
                // Wakes the thread waiting in requestSwitch. A non-success or empty-body response
                // returns before reaching this, so that caller waits the full five seconds.
                synchronized (sLock) {
                    sLock.notify();
                }
            }
        };
        // Waits at most 5 seconds, then getSwitch returns whatever sSwitch holds at that moment.
        // The request is sent under the lock, so an early answer can't notify before the wait.
        synchronized (sLock) {
            client.newCall(request).enqueue(callback);
            try {
                sLock.wait(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
