/*
 * Each area has one Logger, created as a static constant when the class loads. Each area logger
 * writes under its own tag, so logcat can be filtered by area.
 */
package unnamed;

/**
 * The app's shared loggers, one tag per area. The general names all refer to the one DEFAULT
 * logger.
 */
public class LoggerHolder {
    public static final Logger DEFAULT = new Logger("food");
    /**
     * These names are the same object as DEFAULT, so whatever is logged through them goes under
     * the tag food.
     */
    public static final Logger LOG = DEFAULT;
    public static final Logger LOGGER = DEFAULT;
    public static final Logger BASE_LOGGER = DEFAULT;
    public static final Logger logger = DEFAULT;
    public static final Logger instance = DEFAULT;

    public static final Logger AD = new Logger("ad");
    public static final Logger CAMERA = new Logger("camera");
    public static final Logger DEBUG = new Logger("debug");
    public static final Logger FILTER = new Logger("filter");
    public static final Logger GALLERY = new Logger("gallery");
    public static final Logger LOCATION = new Logger("location");
    public static final Logger PUSH = new Logger("push");
    public static final Logger SCHEME = new Logger("scheme");
    public static final Logger SENDER = new Logger("scheme_sender");
    public static final Logger perfLogger = new Logger("perf");
    public static final Logger settingLogger = new Logger("setting");
}
