package unnamed;

/**
 * The log settings read from the Application's NeloConfigAnnotation (null when it has none).
 */
public class NeloConfig {
    private final NeloConfigAnnotation annotation;

    public NeloConfig(NeloConfigAnnotation annotation) {
        this.annotation = annotation;
    }
}
