package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Static facade of Kotlin's null and equality checks, under the short name the
 * Kotlin-compiled callers use; each member hands on to kotlin.jvm.internal.Intrinsics.
 */
public final class rf0 {

    public static void a() {
        Intrinsics.throwNpe();
    }

    public static void a(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static String a(String self, Object other) {
        return Intrinsics.stringPlus(self, other);
    }

    public static void b(Object value, String paramName) {
        Intrinsics.checkParameterIsNotNull(value, paramName);
    }
}
