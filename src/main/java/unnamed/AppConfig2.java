package unnamed;

/**
 * AppConfig under the name some callers use.
 */
public class AppConfig2 extends AppConfig {
}
