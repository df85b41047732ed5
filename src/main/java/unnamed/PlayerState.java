package unnamed;

/**
 * States of a VideoPlayer, as reported to its listener.
 */
public enum PlayerState {
    IDLE, OPENING, OPENED, STARTED, PAUSED, STOPPED, END
}
