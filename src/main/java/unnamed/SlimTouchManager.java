/*
 * One shared instance holds the on/off flag and the level of touch slimming.
 */
package unnamed;

/**
 * Whether touch slimming is on, and its level.
 */
public class SlimTouchManager {
    private static final SlimTouchManager instance = new SlimTouchManager();
    private boolean enabled;
    private int level;

    public static SlimTouchManager getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Any int is stored, with no range check and no locking.
     */
    public void setLevel(int level) {
        this.level = level;
    }
}
