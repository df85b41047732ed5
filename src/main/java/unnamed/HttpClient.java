package unnamed;

import okhttp3.OkHttpClient;

/**
 * The statistics client's HTTP connection settings, over OkHttp.
 */
public class HttpClient {
    final OkHttpClient okHttpClient;

    HttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }
}
