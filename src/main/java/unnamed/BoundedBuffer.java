/*
 * Abstract queue base whose constructor only passes maxSize to AbstractProducerQueue.
 */
package unnamed;

abstract class BoundedBuffer<E> extends AbstractProducerQueue<E>
{
    public BoundedBuffer(int maxSize)
    {
        super(maxSize);
    }
}
