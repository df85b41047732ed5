/*
 * Holds one action's hit type and key, which are fixed at construction, plus optional text fields
 * read through getters. Hint, label and description each have a setter that returns this, so calls
 * can be chained on one builder. Every other field stays at its Java default of null unless
 * something assigns it.
 */
package unnamed;

public class ActionBuilder {

    private HitType hitType;
    private String description;

    private String tag;

    private String url;

    private String icon;

    private String color;
    private String hint;
    private String key;
    private String label;
    private String payload;

    public ActionBuilder(HitType hitType, String key) {
        this.hitType = hitType;
        this.key = key;
    }

    /**
     * Returns the hit type given to the constructor.
     */
    public HitType getTarget() {
        return this.hitType;
    }

    public ActionBuilder setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public ActionBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getHint() {
        return this.hint;
    }

    public String getLabel() {
        return this.label;
    }

    public String getDescription() {
        return this.description;
    }

    public String getPayload() {
        return this.payload;
    }

    public String getTag() {
        return this.tag;
    }

    public String getKey() {
        return this.key;
    }

    public String getUrl() {
        return this.url;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getColor() {
        return this.color;
    }

    public ActionBuilder setDescription(String description) {
        this.description = description;
        return this;
    }
}
