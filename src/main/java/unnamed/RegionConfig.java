package unnamed;

/**
 * AppConfig under the name the settings screens use.
 */
public class RegionConfig extends AppConfig {
}
