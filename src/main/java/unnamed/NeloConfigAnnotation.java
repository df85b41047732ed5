package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an Application class that carries its own log settings; the app has none.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NeloConfigAnnotation {
}
