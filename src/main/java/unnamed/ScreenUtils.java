package unnamed;

/**
 * ScreenSize under the name some callers use.
 */
public class ScreenUtils extends ScreenSize {
}
