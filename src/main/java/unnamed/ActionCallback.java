/*
 * Casts each incoming event to an ActionEvent and has it accept the dispatcher's target, so the
 * event acts on that object.
 */
package unnamed;

final class ActionCallback implements Callback2 {
    final ActionDispatcher dispatcher;

    ActionCallback(ActionDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void call(Object event) {
        ActionDispatcher.ActionEvent actionEvent = (ActionDispatcher.ActionEvent) event;
        actionEvent.accept(dispatcher.target);
    }
}
