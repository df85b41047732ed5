/*
 * A single instance records whether the Baidu channel is bound. It starts at NONE and changes only
 * through setState.
 */
package com.linecorp.sodacam.android.infra.push;

/**
 * Bind state of the Baidu push channel.
 */
public class PushStateManager {
    private static final PushStateManager instance = new PushStateManager();

    /**
     * volatile, so a state set on one thread is seen by the others.
     */
    private volatile PushBindState state = PushBindState.NONE;

    public enum PushBindState {
        NONE,
        BINDED
    }

    public static PushStateManager getInstance() {
        return instance;
    }

    public void setState(PushBindState state) {
        this.state = state;
    }
}
