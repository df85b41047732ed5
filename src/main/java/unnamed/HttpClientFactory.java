package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Makes the statistics client's HttpClient with the timeouts of an HttpConfig.
 */
public class HttpClientFactory {

    public static HttpClient createClient(HttpConfig config) {
        return new HttpClient(new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                .build());
    }
}
