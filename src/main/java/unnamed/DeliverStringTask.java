/*
 * Runnable that passes its message to the listener registered on BannerSync.INSTANCE when it runs,
 * doing nothing if none is set.
 */
package unnamed;

final class DeliverStringTask implements Runnable {
  final String message;

  @Override public final void run() {
    BannerSync.OnCompleteListener listener = BannerSync.INSTANCE.getOnCompleteListener();

    if (listener != null) {
        listener.onBannerPathReady(message);
    }
  }

  DeliverStringTask(String s) {
    this.message = s;
  }
}
