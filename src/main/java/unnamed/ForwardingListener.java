/*
 * ImageBridge listener that keeps a reference to its owning bridge.
 */
package unnamed;

final class ForwardingListener implements ImageBridge.Listener {
        final ImageBridge owner;
        ForwardingListener(ImageBridge bridge) {
            this.owner = bridge;
        }
    }
