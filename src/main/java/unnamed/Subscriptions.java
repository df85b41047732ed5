/*
 * Provides disposables: one shared empty instance that always reports itself unsubscribed and does
 * nothing on unsubscribe, and a factory method that wraps an action through SubscriptionFactory.
 */
package unnamed;

public final class Subscriptions {
    private static final Disposable EMPTY_SUBSCRIPTION = new Subscriptions.EmptySubscription();

    public static Disposable getEmptySubscription() {
        return EMPTY_SUBSCRIPTION;
    }

    public static Disposable fromAction(Action0 action) {
        return SubscriptionFactory.create(action);
    }

    final static class EmptySubscription implements Disposable {
        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {
        }
    }
}
