/*
 * Maps string codes to four on/off states and back.
 */
package unnamed;

public enum OnOffMode {
    NoSet("NOSET"),
    None("NONE"),
    On("ON"),
    Off("OFF");

    public final String value;

    OnOffMode(String value) {
        this.value = value;
    }

    public static OnOffMode fromValue(String value) {
        for (OnOffMode mode : values()) {
            if (mode.value.equals(value)) return mode;
        }
        // An unknown code, including null, gives None, not NoSet.
        return None;
    }
}
