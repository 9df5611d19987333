/*
 * Provides two static helpers: reading JSON text from either the app's assets or an HTTP address,
 * and testing whether any network is connected. Neither throws to its caller; failures come back
 * as null or false.
 */
package com.evlavia.simontokfreevpnnewprivate.permaksc.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {

    /**
     * Returns null when reading fails with any exception, or when the server answers with a status
     * other than 200.
     */
    public static String getJSONString(Context context, String url){
        HttpURLConnection urlConnection = null;
        String result = null;

        try {
            // Anything not starting with "http" is treated as an asset path, such as
            // "config.json"; an https address also starts with "http" and so takes the network
            // branch.
            if(!url.startsWith("http")){
                InputStream is = context.getAssets().open(url);
                // The buffer is sized from available() and filled by one read call, then decoded
                // as UTF-8.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                result = new String(buffer, "UTF-8");
            }else {

                URL url1 = new URL(url);
                Log.d("YVW", "Get JSON String OpenConnection");
                urlConnection = (HttpURLConnection) url1.openConnection();
                // Both waits are capped at 15 seconds, so a stalled server yields null after the
                // timeout instead of blocking the task.
                urlConnection.setConnectTimeout(15000 /* milliseconds */);
                urlConnection.setReadTimeout(15000 /* milliseconds */);
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = urlConnection.getInputStream();
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    // Copies the body one byte at a time until read returns -1; the bytes are then
                    // decoded with the platform default charset, unlike the UTF-8 asset branch.
                    int i = in.read();
                    while(i != -1) {
                        bo.write(i);
                        i = in.read();
                    }
                    result = new String(bo.toByteArray());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Runs on every path, including errors, so an opened connection is released; it stays
            // null for asset reads.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return result;
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a missing connectivity service or an
     * empty or null network list gives false.
     */
    public static boolean isNetworkAvailable(Activity act) {
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
