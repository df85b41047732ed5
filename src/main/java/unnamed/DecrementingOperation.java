/*
 * Runs the base operation on the FBO context, then lowers its depth by one.
 */
package unnamed;

public class DecrementingOperation extends BaseOperation {
    public DecrementingOperation(Renderer renderer) {
        super(renderer);
    }

    @Override
    public void apply(FboContext fboContext) {
        super.apply(fboContext);
        fboContext.depth --;
    }
}
