/*
 * BiFunction that passes the OnSubscribe to the registered observable hook's onStart and returns
 * that same OnSubscribe; the Observable argument is only cast.
 */
package unnamed;

final class SubscribeFunc implements BiFunction {
   @Override
   public Object apply(Object observable, Object onSubscribe) {
      Observable observable1 = (Observable)observable;
      Observable.OnSubscribe onSubscribe1 = (Observable.OnSubscribe)onSubscribe;
      PluginRegistry.getInstance().getObservableHook().onStart(onSubscribe1);
      return onSubscribe1;
   }
}
