package unnamed;

/**
 * Device details added to each log; none are added by default.
 */
public class ExtraInfo {
}
