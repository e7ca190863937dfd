/*
 * Static helpers that fetch a URL by HTTP GET, using a new DefaultHttpClient for each call, and
 * return the body as text or as bytes. Failures are logged and returned as null instead of being
 * thrown.
 */
package sk.syberen.android.net;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class Downloader {

    private final static String TAG = Downloader.class.toString();

    public static String downloadText(String url) {
        String result = null;
        try {
            HttpEntity httpEntity = downloadFromHTTP(url);
            if (httpEntity != null) {
                result = EntityUtils.toString(httpEntity);
            }
        } catch (Exception ex) {
            // String.valueOf turns a null exception message into the text "null" for the log.
            Log.e(TAG, String.valueOf(ex.getMessage()));
            ex.printStackTrace();
        }
        return result;
    }

    private static HttpEntity downloadFromHTTP(String url) {
        HttpUriRequest request = new HttpGet(url);
        DefaultHttpClient client = new DefaultHttpClient();
        HttpResponse resp;
        HttpEntity entity = null;
        try {
            resp = client.execute(request);
            StatusLine status = resp.getStatusLine();
            // A non-OK status is only logged; its response body is still returned and used like a
            // successful one.
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                Log.e(TAG, "HTTP error, invalid server status code: " + resp.getStatusLine() + "");
            }
            entity = resp.getEntity();
        } catch (Exception ex) {
            Log.e(TAG, String.valueOf(ex.getMessage()));
            ex.printStackTrace();
        }
        return entity;
    }

    public static byte[] downloadData(String url) {
        try {
            HttpEntity httpEntity = downloadFromHTTP(url);
            if (httpEntity != null) {
                return EntityUtils.toByteArray(httpEntity);
            }
        } catch (IOException ex) {
            Log.e(TAG, String.valueOf(ex.getMessage()));
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The private constructor prevents instances; the class has only static members.
     */
    private Downloader() {
        super();
    }
}
