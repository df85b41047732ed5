package unnamed;

import android.util.Log;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * One GET with the given headers, run by an executor. The answer is not read; a failure is only
 * logged under the tag.
 */
public class HttpRequest implements Runnable {
    private final String url;
    private final Map<String, String> headers;
    private final HttpClient client;
    private final String tag;

    public HttpRequest(String url, Map<String, String> headers, HttpClient client, String tag) {
        this.url = url;
        this.headers = headers;
        this.client = client;
        this.tag = tag;
    }

    @Override
    public void run() {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        try (Response response = client.okHttpClient.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                Log.w(tag, "request failed: " + response.code() + " " + url);
            }
        } catch (Exception e) {
            Log.w(tag, "request failed: " + url, e);
        }
    }
}
