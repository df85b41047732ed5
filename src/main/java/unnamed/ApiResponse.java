package unnamed;

/**
 * A notice SDK answer: the data of a successful request, or the error of a failed one.
 */
public class ApiResponse<T> {
    private final T data;
    private final Exception error;

    public ApiResponse(T data, Exception error) {
        this.data = data;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public Exception getError() {
        return error;
    }
}
