/*
 * Producer that turns a downstream request for n batches into an upstream request scaled by the
 * subscriber's batch size.
 */
package unnamed;

class ProducerSubscription implements Producer {

    final BatchOperator.BatchSubscriber subscriber;

    ProducerSubscription(BatchOperator.BatchSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void request(long n) {
        // Negative requests throw; a request of zero is ignored.
        if (n < 0) {
            throw new IllegalArgumentException(CommonUtils.concatLong("n >= required but it was ", n));
        }
        if (n != 0) {
            long amount = BackpressureMath.multiplyCap(n, subscriber.batchSize);
            subscriber.requestUpstream(amount);
        }
    }
}
