package ai.nalbi.sdk;

/**
 * Stand-in for the Nalbi image SDK's entry object (closed, not served here). The app only touches
 * INSTANCE before the Kuru engine loads the Nalbi models itself.
 */
public final class NalbiImage {
    public static final NalbiImage INSTANCE = new NalbiImage();
}
