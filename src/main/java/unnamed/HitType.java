/*
 * Enum of hit kinds, each holding a short string code that getCode returns unchanged.
 */
package unnamed;

public enum HitType {
    SITE("st"),
    EVENT("ev"),
    TIMING("tm"),
    CAMPAIGN("cp"),
    ECOMMERCE("ec"),
    EXCEPTION("ex"),
    NCLICK("nclicks");

    private String code;

    HitType(String str) {
        this.code = str;
    }

    public String getCode() {
        return this.code;
    }
}
