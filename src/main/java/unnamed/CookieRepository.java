package unnamed;

/**
 * Source of the cookies sent with the statistics requests.
 */
public interface CookieRepository {
    String getCookies();
}
