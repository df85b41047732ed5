/*
 * The static create method is the only way to build a Header outside this package. Each Header
 * keeps its name and value unchanged, with no check for null or duplicate names.
 */
package unnamed;

/**
 * Name and value pairs of request headers.
 */
public class HttpHeaders {

    public static Header create(String name, String value) {
        return new Header(name, value);
    }

    public static class Header {
        private final String name;
        private final String value;

        Header(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
