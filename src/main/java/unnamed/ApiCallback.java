package unnamed;

/**
 * Result callback of the notice SDK's requests, called on the main thread.
 */
public interface ApiCallback<T> {
    void onResult(boolean isSuccess, ApiResponse<T> response);
}
