/*
 * Abstract base for streams that hold an upstream StreamSource, which subclasses delegate to.
 */
package unnamed;

abstract class DelegatingWrapper<WRAPPED, RESULT> extends BaseStream<RESULT>
        implements HasUpstreamSource<WRAPPED> {

    protected final StreamSource<WRAPPED> delegate;

    DelegatingWrapper(StreamSource<WRAPPED> delegate) {
        this.delegate = delegate;
    }
}
