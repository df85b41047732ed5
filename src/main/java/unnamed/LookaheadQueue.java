/*
 * Abstract queue base that hands its capacity to QueueBase and reads a lookahead cap from a system
 * property, 4096 if unset or unparsable.
 */
package unnamed;

abstract class LookaheadQueue extends QueueBase{
    private static final Integer maxLookahead = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);

    public LookaheadQueue(int capacity) {
        super(capacity);
        // The computed step is not kept.
        Math.min(capacity / 4, maxLookahead);
    }
}
