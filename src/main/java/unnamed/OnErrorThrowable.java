/*
 * Attaches the value being processed when an error occurred to the end of an exception's cause
 * chain, wrapped in OnNextValueException, so the value travels with the error. attachOnNextValue
 * first walks to the root cause and skips the work if that root already wraps the identical value.
 * Otherwise it walks the chain again, with a 25-step limit and a cycle check, and sets the wrapper
 * as the cause of the last link. The wrapper keeps serializable values, replaces the others with
 * their string form, and builds its message through describeValue.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public final class OnErrorThrowable extends RuntimeException {

    private static final long serialVersionUID = -569558213262703934L;

    /**
     * Returns the same e it was given, or a new NullPointerException when e is null. The cause
     * chain is changed in place.
     */
    public static Throwable attachOnNextValue(Throwable e, Object t) {
        if (e == null) {
            e = new NullPointerException();
        }
        // The first pass finds the root cause. After 25 steps it gives up and substitutes a
        // placeholder, so the identity check below fails and the second pass runs.
        int i = 0;
        Throwable finalCause = e;
        while (finalCause.getCause() != null) {
            if (i++ >= 25) {
                finalCause = new RuntimeException("Stack too deep to get final cause");
                break;
            }
            finalCause = finalCause.getCause();
        }

        // Compares values by reference, so an equal but distinct value is attached again.
        if (finalCause instanceof OnNextValueException && ((OnNextValueException) finalCause).getValue() == t) {
            return e;
        } else {
            OnNextValueException onNextValue = new OnNextValueException(t);
            // drill forward to the last cause
            i = 0;
            Throwable tail = e;
            // The cycle check records each next cause, and meeting one again stops the walk at the
            // current link. A chain deeper than 25 links returns e with nothing attached.
            Set<Throwable> seenCauses = new HashSet<Throwable>();
            while (tail.getCause() != null) {
                if (i++ >= 25) {
                    return e;
                }
                tail = tail.getCause();
                if (seenCauses.contains(tail.getCause())) {
                    // cycle in the cause chain
                    break;
                } else {
                    seenCauses.add(tail.getCause());
                }

            }
            // now we have reached the tail so attach the value
            try {
                tail.initCause(onNextValue);
            } catch (Throwable e2) {
                // initCause throws if the cause was already set
            }
            return e;
        }
    }

    /**
     * Represents a value returned from an observable during the onNext state of an observer.
     */
    public static class OnNextValueException extends RuntimeException {

        private static final long serialVersionUID = -3454462756050397899L;
        private final Object value;

        public OnNextValueException(Object value) {
            super(CommonUtils.newBuilderFromString("OnError while emitting onNext value: ")
                          .append(describeValue(value))
                          .toString());
            // Non-serializable values are replaced by String.valueOf(value), or by the message of
            // whatever that call throws, so the stored field holds either the value itself or a
            // string.
            if (value instanceof Serializable) {
                this.value = value;
            } else {
                Object toSet = null;
                try {
                    toSet = String.valueOf(value);
                } catch (Throwable e) {
                    toSet = e.getMessage();
                }
                this.value = toSet;
            }
        }

        public Object getValue() {
            return value;
        }

        private static String describeValue(Object value) {
            if (value == null) {
                return "null";
            } else {
                Class<?> cls = value.getClass();
                // Boxed primitives listed in SimpleTypes and strings print their own text, and
                // enums print their constant name. For example, an Integer 7 makes the message end
                // in "7".
                if (SimpleTypes.simpleTypes.contains(cls)) {
                    return value.toString();
                } else if (value instanceof String) {
                    return (String) value;
                } else if (value instanceof Enum<?>) {
                    return ((Enum<?>) value).name();
                } else {
                    // Other objects are offered to the registered error handler first, and a null
                    // rendering falls through to the class name.
                    Object pluginRendering = PluginRegistry.getInstance().getErrorHandler().renderValue(value);
                    if (pluginRendering != null) {
                        return String.valueOf(pluginRendering);
                    }
                    // Objects the plugin does not render are described by class name, for example
                    // "java.util.ArrayList.class".
                    return value.getClass().getName() + ".class";
                }
            }
        }

        static final class SimpleTypes {
            static final Set<Class<?>> simpleTypes;

            static {
                Set<Class<?>> set = new HashSet<Class<?>>();
                set.add(Boolean.class);
                set.add(Character.class);
                set.add(Byte.class);
                set.add(Short.class);
                set.add(Integer.class);
                set.add(Long.class);
                set.add(Float.class);
                set.add(Double.class);
                simpleTypes = set;
            }
        }

    }
}
