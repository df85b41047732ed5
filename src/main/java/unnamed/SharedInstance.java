/*
 * Singleton `InstanceBase`, created eagerly when the class loads and returned by `getInstance`.
 */
package unnamed;

final class SharedInstance extends InstanceBase {
    private static final SharedInstance INSTANCE = new SharedInstance();
    private SharedInstance() {
    }

    public static InstanceBase getInstance() {
        return INSTANCE;
    }
}
