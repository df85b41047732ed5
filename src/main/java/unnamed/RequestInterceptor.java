/*
 * Opens a new stream for the current request through the chain's stream allocator, then passes the
 * request, the allocator, the stream and the allocator's connection to the next step of the chain
 * and returns its response.
 */
package unnamed;

import java.io.IOException;

public final class RequestInterceptor implements HttpInterceptor {
    public final HttpClient delegate;

    public RequestInterceptor(HttpClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public HttpResponse intercept(HttpInterceptor.Chain chain) throws IOException {
        InterceptorChain realChain = (InterceptorChain)chain;
        HttpRequest request = realChain.request();
        StreamAllocator streamAllocation = realChain.streamAllocator();
        // Any method other than GET asks the allocator for extensive health checks.
        final boolean doExtensiveHealthChecks = !request.method().equals("GET");
        HttpStream stream = streamAllocation.newStream(delegate, chain, doExtensiveHealthChecks);

        HttpResponse r = realChain.proceed(request, streamAllocation, stream, streamAllocation.connection());

        return r;
    }
}
