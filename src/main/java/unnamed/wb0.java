package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kotlin class metadata (kind data d1, strings d2, metadata version mv) as carried
 * by the Kotlin-compiled classes that name it by this short name.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface wb0 {

    String[] d1() default {};

    String[] d2() default {};

    int[] mv() default {};
}
