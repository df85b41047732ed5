package unnamed;

/**
 * Timeouts, in milliseconds, of a client made by HttpClientFactory.
 */
public class HttpConfig {
    int connectTimeout;
    int readTimeout;

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
