/*
 * Adapts a RunTarget to Runnable, so each run() call invokes target.onRun().
 */
package unnamed;

final class ForwardingRunnable implements Runnable {
   final RunTarget target;

   public final void run() {
      this.target.onRun();
   }

   ForwardingRunnable(RunTarget target) {
      this.target = target;
   }
}
