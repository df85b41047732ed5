/*
 * Static front end over per-key NeloConfig2 objects kept in a shared map, with the singleton
 * INSTANCE holding a lock and per-key side maps of settings. Each setter writes to the live config
 * for its key, if one exists, and always to the side map. Each getter reads the live config first,
 * then the side map, then a NeloDefaults value, so settings made before init are copied into the
 * config that init builds. init must run first: it creates the default-key config, the shared
 * EventQueue and LogWorker, and a CrashHandler, and until then sendLog, sendException and
 * sendBrokenInfo return without sending.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.navercorp.nelo2.android.errorreport.BrokenInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/*
 * [NeloLogger]
 *  NeloLogger interacts with the NELO2 SDK.
 */
public class NeloLogger {

	/**
	 * Sole holder of the lock and the per-key side maps; the static methods reach that instance
	 * state only through it.
	 */
	private static final NeloLogger INSTANCE = new NeloLogger();
	private final Lock lock = new ReentrantLock();

	/**
	 * Set by startCrashHandler; while it is non-null no second handler is created, and
	 * registerListener clears it before building a new one.
	 */
	private static CrashHandler crashHandler = null;
	/**
	 * Built lazily by getConfig and then kept.
	 */
	private static NeloConfig config = null;
	private static Application application = null;
	/**
	 * Set by init; the fallback branch of getLogDirectory reads it.
	 */
	static Context appContext = null;

	/**
	 * Created by the first init and reused by later ones; the worker is built over logStore, so
	 * logStore must exist before it.
	 */
	private static LogWorker logWorker = null;
	private static EventQueue logStore = null;

	protected static String sessionName = null;


	/**
	 * Key under which init stores its config and which every public setter and getter without a
	 * key parameter targets.
	 */
	private static String DEFAULT_KEY = "NELO_Default";

	/**
	 * Created lazily by getInstances; init replaces the default entry only while holding the lock.
	 */
	private static HashMap<String, NeloConfig2> instances = null;


	/**
	 * Side maps keep settings made through the setters even while no config exists, and init
	 * copies them into the config it builds.
	 */
	private HashMap<String, Boolean> enabledMap = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> debugMap = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> printFlagMap = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> saveFlagMap = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> uploadFlagMap = new HashMap<String, Boolean>();

	private HashMap<String, InitLogMode> sendInitLogMap = new HashMap<String, InitLogMode>();
	private HashMap<String, ExtraInfo> extraMap = new HashMap<String, ExtraInfo>();

	private HashMap<String, SendMode> sendModeMap = new HashMap<String, SendMode>();
	private HashMap<String, Integer> maxFileSizeMap = new HashMap<String, Integer>();


	/**
	 * Null means getListener falls back to NeloDefaults.PROMPT_MODE.
	 */
	private PromptMode listener = null;


	/**
	 * Returns true once the default config is built or reused and configured, or logs the error
	 * and returns false if any step throws; the lock is released in finally on both paths.
	 */
	public static boolean init(Application application,String filePath, final LogOptions options,String projectName,String userId,String projectVersion) {
		INSTANCE.lock.lock();
		try {
			NeloConfig2 instance = getInstances().get(DEFAULT_KEY);

			// A config that exists but never finished initializing is removed and replaced, while
			// an initialized one is only warned about; in both cases the settings below are
			// applied and initialize is called again.
			if (instance == null || !instance.isInitialized()) {
				final HashMap<String, NeloConfig2> instances = getInstances();
				instances.remove(DEFAULT_KEY);

				instance = new NeloConfig2();
				// The debug flag is read after the old entry was removed and before the new one is
				// added, so it comes from debugMap or the default; setDebug then writes it into
				// the new config and back to debugMap.
				boolean debug = isDebug(DEFAULT_KEY);
				instances.put(DEFAULT_KEY, instance);

				setDebug(DEFAULT_KEY, debug);
			}

			else {
				Log.w("[NELO2] NeloLog", "[NeloLog] Already NeloLog inited");
			}

			NeloLogger.application = application;
			NeloLogger.appContext = application.getApplicationContext();

			// The queue and worker are created only when still null, so a second init keeps the
			// first ones.
			if (NeloLogger.logStore == null) {
				NeloLogger.logStore = new EventQueue();
				isDebug(DEFAULT_KEY);
				NeloLogger.logStore.initialize();
			}


			if (NeloLogger.logWorker == null) {
				NeloLogger.logWorker = new LogWorker(NeloLogger.logStore);
				NeloLogger.logWorker.setDebug(isDebug(DEFAULT_KEY));
				NeloLogger.logWorker.start();
			}

			// Returns false without change if a handler is already held.
			INSTANCE.startCrashHandler(NeloLogger.application, getListener(), DEFAULT_KEY);

			// Each setting comes from its side map when a non-null value is stored there,
			// otherwise from the default; the max file size default is 1024*1024 = 1048576.
			instance.setDebug(INSTANCE.getValueOrDefault(INSTANCE.debugMap, DEFAULT_KEY, NeloDefaults.DEBUG));
			instance.setNeloEnable(INSTANCE.getValueOrDefault(INSTANCE.enabledMap, DEFAULT_KEY, NeloDefaults.NELO_ENABLE));
			instance.setSendInitLog(INSTANCE.getValueOrDefault(INSTANCE.sendInitLogMap, DEFAULT_KEY, NeloDefaults.SEND_INIT_LOG));
			instance.setSendMode(INSTANCE.getValueOrDefault(INSTANCE.sendModeMap, DEFAULT_KEY, NeloDefaults.SEND_MODE));
			instance.setMaxFileSize(INSTANCE.getValueOrDefault(INSTANCE.maxFileSizeMap, DEFAULT_KEY, 1024*1024));
			instance.setExtraInfo(INSTANCE.getValueOrDefault(INSTANCE.extraMap, DEFAULT_KEY, NeloDefaults.EXTRA_INFO));
			instance.setPrintFlag(INSTANCE.getValueOrDefault(INSTANCE.printFlagMap, DEFAULT_KEY, NeloDefaults.LOG_FLAG));
			instance.setSaveFlag(INSTANCE.getValueOrDefault(INSTANCE.saveFlagMap, DEFAULT_KEY, NeloDefaults.LOG_FLAG));
			instance.setUploadFlag(INSTANCE.getValueOrDefault(INSTANCE.uploadFlagMap, DEFAULT_KEY, NeloDefaults.LOG_FLAG));
			// Runs after all settings are copied in, so initialize sees the final values.
			instance.initialize(DEFAULT_KEY, application, filePath, options, projectName,userId,projectVersion);

			// The config was put in the map above, so hasInstance is true and both values are read
			// from this same config and set back onto it.
			instance.setStoragePath(hasInstance(DEFAULT_KEY) ? getInstance(DEFAULT_KEY).getStoragePath() : "");

			instance.setLogKey(hasInstance(DEFAULT_KEY) ? getInstance(DEFAULT_KEY).getLogKey() : "");
			return true;
		}
		catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[Init] error occur : " + e.getMessage());
			return false;
		}
		finally {
			INSTANCE.lock.unlock();
		}
	}


	/** [getInstance]
	 * <desc>
	 *  returns the Nelo2Config instance of the key; throws if there is none.
	 * </desc>
	 */
	protected static NeloConfig2 getInstance(final String key) {
		// Callers such as hasInstance rely on catching the RuntimeException thrown for a missing
		// key.
		try {
			final HashMap<String, NeloConfig2> instances = getInstances();
			final NeloConfig2 instance = instances.get(key);
			if (instance != null) {
				return instance;
			}
		}
		catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2 > getInstance] Nelo need initialized ", e);
		}
		throw new RuntimeException(
				"Nelo2Log: NeloLog is uninitialized or disabled!");
	}

	/** [getInstanceOrNull]
	 * <desc>
	 *  returns the Nelo2Config instance of the key, or null.
	 * </desc>
	 */
	protected static NeloConfig2 getInstanceOrNull(final String key) {
		// Does not throw for a missing key, so the read and put helpers use it to test whether a
		// live config exists.
		return getInstances().get(key);
	}


	/** [getDefaultInstance]
	 * <desc>
	 *  returns default key`s Nelo2Config instance.
	 * </desc>
	 */
	protected static NeloConfig2 getDefaultInstance() {
		// Throws like getInstance before init, so callers check hasDefaultInstance first.
		return getInstance(DEFAULT_KEY);
	}





	/** [isDebug]
	 * <desc>
	 *  returns the debug flag of the key.
	 * </desc>
	 */
	public static boolean isDebug(String key) {
		// Keeps NeloDefaults.DEBUG when readDebug throws.
		boolean debugMode = NeloDefaults.DEBUG;
		try {
			debugMode = INSTANCE.readDebug(key, debugMode);
		}
		catch (Exception e) {
			CommonUtils.logErrorWithMessage(e, CommonUtils.newBuilderFromString("[NELO2] getDebug > error occur : "), "[NELO2] NeloLog");
		}
		return debugMode;
	}

	public static String getDefaultKey() {
		return DEFAULT_KEY;
	}

	/** [setDebug]
	 * <input>
	 * key       : key
	 * debugMode :  set debug mode
	 * </input>

	 * <desc>
	 * sets the debug flag of the key.
	 * </desc>
	 */
	public static void setDebug(String key, boolean debugMode) {
		// The flag lands in debugMap too, so a value set before init survives until init copies
		// it.
		try {
			INSTANCE.setDebugFlag(key, debugMode);
		}
		catch (Exception e) {
			CommonUtils.logErrorWithMessage(e, CommonUtils.newBuilderFromString("[NELO2] setDebug > error occur : "), "[NELO2] NeloLog");
		}
	}


	/**
	 * True only when a default config exists and reports itself initialized; before init,
	 * hasDefaultInstance also logs an error.
	 */
	public static boolean isRunning() {
		return hasDefaultInstance()
				&& getDefaultInstance().isInitialized();
	}




	/** [isNeloEnabled]
	 * <desc>
	 *  return Nelo enable status :-)
	 * </desc>
	 */
	public static boolean isNeloEnabled() {
		// Always reads the default key; the live config wins over enabledMap.
		boolean enabled = NeloDefaults.NELO_ENABLE;
		try {
			enabled = INSTANCE.readEnabled(DEFAULT_KEY, enabled);
		}
		catch (Exception e) {
			CommonUtils.logErrorWithMessage(e, CommonUtils.newBuilderFromString("[NELO2] getNeloEnable > error occur : "), "[NELO2] NeloLog");
		}
		return enabled;
	}

	/** [setNeloEnable]
	 * <input>
	 * enable : enable()
	 * </input>

	 * <desc>
	 * enable or disable Nelo :-)
	 * </desc>
	 */
	public static void setNeloEnable(boolean enable) {
		// Applies to the default key only.
		try {
			INSTANCE.setEnabled(DEFAULT_KEY, enable);
		}
		catch (Exception e) {
			CommonUtils.logErrorWithMessage(e, CommonUtils.newBuilderFromString("[NELO2] setNeloEnable > error occur : "), "[NELO2] NeloLog");
		}
	}



	/** [get SendInitLog]
	 * <desc>
	 * returns the init log mode.
	 * </desc>
	 */
	public static InitLogMode getSendInitLog() {
		// Same lookup order as the other getters, for the default key.
		InitLogMode initLogMode = NeloDefaults.SEND_INIT_LOG;
		try {
			initLogMode = INSTANCE.readSendInitLog(DEFAULT_KEY, initLogMode);
		}
		catch (Exception e) {
			CommonUtils.logErrorWithMessage(e, CommonUtils.newBuilderFromString("[NELO2] getSendInitLog > error occur : "), "[NELO2] NeloLog");
		}
		return initLogMode;
	}

	/** [set SendInitLog]
	 * <desc>
	 * sets the init log mode.
	 * </desc>
	 */
	public static void setSendInitLog(InitLogMode sendInitLog) {
		try {
			INSTANCE.putSendInitLog(DEFAULT_KEY, sendInitLog);
		}
		catch (Exception e) {
			CommonUtils.logErrorWithMessage(e, CommonUtils.newBuilderFromString("[NELO2] setSendInitLog > error occur : "), "[NELO2] NeloLog");
		}
	}

	/** [getNeloSendMode]
	 * <desc>
	 *  returns the send mode.
	 * </desc>
	 */
	public static SendMode getSendMode() {
		// Falls back to NeloDefaults.SEND_MODE if the lookup throws.
		SendMode sendMode = NeloDefaults.SEND_MODE;
		try {
			sendMode = INSTANCE.readSendMode(DEFAULT_KEY, sendMode);
		}
		catch (final Exception e) {
			CommonUtils.logErrorWithMessage(e, CommonUtils.newBuilderFromString("[NELO2] getNeloSendMode > error occur : "), "[NELO2] NeloLog");
		}
		return sendMode;
	}

	/** [setNeloSendMode]
	 * <desc>
	 *  sets the send mode.
	 * </desc>
	 */
	public static void setNeloSendMode(SendMode sendMode) {
		try 	{
			INSTANCE.putSendMode(DEFAULT_KEY, sendMode);
		}
		catch (Exception e) 		{
			CommonUtils.logErrorWithMessage(e, CommonUtils.newBuilderFromString("[NELO2] setNeloSendMode > error occur : "), "[NELO2] NeloLog");
		}
	}



	/** [set MaxFileSize]
	 * <desc>
	 *  decide Max file size of log file  :-)
	 * </desc>
	 */
	public static void setMaxFileSize(int fileSize) {
		// No range check; the value is stored as given and applied to the live config if one
		// exists.
		try  {
			INSTANCE.putMaxFileSize(DEFAULT_KEY, fileSize);
		}
		catch (Exception e){
			CommonUtils.logErrorWithMessage(e, CommonUtils.newBuilderFromString("[NELO2] setMaxFileSize > error occur : "), "[NELO2] NeloLog");
		}
	}

	/** [get MaxFileSize]
	 * <desc>
	 *  returns Max file size of log file  :-)
	 * </desc>
	 */
	public static int getMaxFileSize(String key) {
		// readMaxFileSize has its own 1048576 fallback, so this local default matters only when it
		// throws.
		int maxFileSize = 1024*1024;
		try {
			maxFileSize = INSTANCE.readMaxFileSize(key);
		}
		catch (Exception e) 		{
			CommonUtils.logErrorWithMessage(e, CommonUtils.newBuilderFromString("[NELO2] getMaxFileSize > error occur : "), "[NELO2] NeloLog");
		}
		return maxFileSize;
	}

	/** [hasInstance]
	 * <desc>
	 *   return boolean hasInstance.
	 * </desc>
	 */
	private static boolean hasInstance(final String key) {
		// A missing key makes getInstance throw, so that case reaches the catch, which logs the
		// error and falls through to false.
		try {
			if (getInstance(key) != null)
				return true;
			else {

				Log.e("[NELO2] NeloLog", "[Nelo2] Nelo need initialized. ");
				return false;
			}
		}
		catch (Exception e) {
			CommonUtils.logErrorWithMessage(e, CommonUtils.newBuilderFromString("[Nelo2] Nelo need initialized. : "), "[NELO2] NeloLog");
		}
		return false;
	}

	/** [hasDefaultInstance]
	 * <desc>
	 *  return boolean hasDefaultInstance.
	 * </desc>
	 */
	private static boolean hasDefaultInstance() {
		return hasInstance(DEFAULT_KEY);
	}

	public static void sendLog(String tag, String message){
		// Before init the log is dropped, leaving only the error logged by hasInstance.
		if(!hasDefaultInstance()) {
			return;
		}
		getDefaultInstance().sendLog(tag, message);
	}

	public static void sendException(Throwable th, String key, String logType) {
		if(!hasDefaultInstance()){
			return;
		}
		// key is forwarded to the default config, not used to choose a config.
		getDefaultInstance().sendException(th, key, logType);
	}

	protected static void sendBrokenInfo(BrokenInfo brokenInfo, String logTitle, String logType, String key, String keyColumn) {
		if(!hasDefaultInstance()){
			return;
		}
		getDefaultInstance().sendBrokenInfo(brokenInfo, logTitle, logType, key, keyColumn);
	}

	/** [getConfig]
	 * <desc>
	 *  returns the config built from the application's NeloConfigAnnotation.
	 * </desc>
	 */
	protected static NeloConfig getConfig() {
		// Built once and cached; if application is still null on the first call, the config is
		// built from null and stays that way after init sets application.
		if (config == null) {
			config = (application != null) ? new NeloConfig((NeloConfigAnnotation) application.getClass().getAnnotation(NeloConfigAnnotation.class)) : new NeloConfig(null);
		}
		return config;
	}

	/** [getInstances]
	 * <desc>
	 *  returns map of Nelo2Config instance HashMap.
	 * </desc>
	 */
	public static HashMap<String, NeloConfig2> getInstances() {
		// Lazily creates the map on first use; later calls return the same map.
		if (NeloLogger.instances == null) {
			NeloLogger.instances = new HashMap<String, NeloConfig2>();
		}
		return NeloLogger.instances;
	}

	public static PromptMode getListener() {
		PromptMode promptMode = INSTANCE.listener;
		// The stored listener, or the default prompt mode when none was set.
		return (promptMode != null) ? promptMode : NeloDefaults.PROMPT_MODE;
	}

	public static void setListener(PromptMode promptMode) {
		// May replace the crash handler, through registerListener.
		INSTANCE.registerListener(promptMode);
	}

	/**
	 * Returns true only when it creates a new CrashHandler; it returns false when one is held
	 * already or when the process default uncaught-exception handler is already a CrashHandler.
	 */
	public boolean startCrashHandler(final Application application, final PromptMode promptMode, final String key) {
		if (NeloLogger.crashHandler != null) {
			Log.w("[NELO2] NeloLog", "[startCrashHandler] crashHandler already inited.");
			return false;
		}

		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (defaultHandler instanceof CrashHandler) {
			return false;
		}

		NeloLogger.crashHandler = new CrashHandler(application,promptMode, key, isDebug(key));
		return true;
	}

	private void registerListener(PromptMode promptMode) {
		// The old handler is dropped only if it is the current default handler and release()
		// returns true; otherwise crashHandler stays set, the startCrashHandler call below returns
		// false, and the old handler keeps its prompt mode even though listener changes.
		if(NeloLogger.crashHandler != null && NeloLogger.crashHandler == Thread.getDefaultUncaughtExceptionHandler() && NeloLogger.crashHandler.release()) {
			NeloLogger.crashHandler = null;
		}
		this.listener = promptMode;
		startCrashHandler(NeloLogger.application, promptMode, DEFAULT_KEY);
	}

	/** [getLogDirectory]
	 * <desc>
	 *  returns Nelo2 internal log file path
	 * </desc>
	 */
	static String getLogDirectory(String key) {
		// Uses the config's directory, or the data directory path when no config exists; the catch
		// only handles exceptions thrown while reading these.
		try {
			String logDirectory = hasInstance(key) ? getInstance(key).getLogDirectory() : (String) Environment.getDataDirectory().getAbsolutePath();
			return logDirectory;
		}
		catch (Exception e) {
			if (NeloLogger.appContext != null) {
				PackageManager packageManager = NeloLogger.appContext.getPackageManager();
				String path;
				if (packageManager != null) {
					// checkPermission returns 0 (PERMISSION_GRANTED) when the permission is held,
					// so any other result gives null.
					if (packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", NeloLogger.appContext.getPackageName()) != 0) {
						path = null;
						return path;
					}

					// For example, an external files dir of /x/files yields /x/files/nelo.
					path = NeloLogger.appContext.getExternalFilesDir(null).getPath() + File.separator + "nelo";
					return path;
				}
			}
			return null;
		}
	}


	/*
	 * get_log_settings
	 */
	protected static LogSettings getLogSettings(String key) {
		// Null when no config exists for the key or when reading the settings throws.
		try {
			if (!hasInstance(key)) {
				return null;
			}

			return getInstance(key).getLogSettings();
		}
		catch (Exception e) {
			CommonUtils.logErrorWithMessage(e, CommonUtils.newBuilderFromString("[Nelo2] Nelo need initialized. : "), "[NELO2] NeloLog");
			return null;
		}
	}






	/**
	 * Empty string before init.
	 */
	protected static String getUserId() {
		if (!hasDefaultInstance())
			return "";
		else {
			return getDefaultInstance().getUserId();
		}
	}

	/**
	 * Empty string when the key has no config.
	 */
	protected static String getProjectName(String key) {
		if (!hasInstance(key))
			return "";
		else {
			return getInstance(key).getProjectName();
		}
	}

	/**
	 * Null until the first init.
	 */
	protected static EventQueue getLogStore() {
		return NeloLogger.logStore;
	}

	/**
	 * A missing key and a stored null both give defaultValue, so setNeloSendMode(null) before init
	 * leaves the default send mode in effect.
	 */
	private <T> T getValueOrDefault(final Map<String, T> map, final String key, final T defaultValue) {
		try {
			final T value = map.get(key);
			if (value != null) {
				return value;
			}
		}
		catch (final Exception e) {
			String errorMsg = new StringBuilder()
					.append("[checkInitValue] error occur : ")
					.append(e.getMessage())
					.append(" / default : ")
					.append(defaultValue)
					.toString();

			Log.e("[NELO2] NeloLog", errorMsg);
		}

		return defaultValue;
	}



	/**
	 * The live config wins over debugMap, which wins over the passed default; for example,
	 * setDebug(k, true) before init makes this return true from debugMap.
	 */
	private boolean readDebug(String key, boolean debug) {
		final NeloConfig2 instance = getInstanceOrNull(key);
		if (instance != null) {
			return instance.isDebug();
		} else {
			final Boolean debugMode = debugMap.get(key);
			if (debugMode != null) {
				return debugMode.booleanValue();
			}
		}
		return debug;
	}

	/**
	 * Writes both places, so the value still holds if the config is later replaced by init.
	 */
	private void setDebugFlag(String key, boolean debug) {
		final NeloConfig2 instance = getInstanceOrNull(key);
		if (instance != null) {
			instance.setDebug(debug);
		}
		debugMap.put(key, debug);
	}



	/**
	 * Same order as readDebug: live config, then enabledMap, then the passed default.
	 */
	private boolean readEnabled(String key, boolean enabled) {
		final NeloConfig2 instance = getInstanceOrNull(key);
		if (instance != null) {
			return instance.isNeloEnable();
		}
		else {
			final Boolean enabledFlag = enabledMap.get(key);
			if (enabledFlag != null) {
				return enabledFlag.booleanValue();
			}
		}
		return enabled;
	}

	/**
	 * Updates the live config if present and always records the value in enabledMap.
	 */
	private void setEnabled(String key, boolean enabled) {
		final NeloConfig2 instance = getInstanceOrNull(key);
		if (instance != null) {
			instance.setNeloEnable(enabled);
		}

		enabledMap.put(key, enabled);
	}



	/**
	 * Same order as readDebug, using sendInitLogMap.
	 */
	private InitLogMode readSendInitLog(String key, InitLogMode sendInitLog) {
		final NeloConfig2 instance = getInstanceOrNull(key);
		if (instance != null) {
			return instance.getSendInitLog();
		}
		else {
			final InitLogMode initLogFlag = sendInitLogMap.get(key);
			if (initLogFlag != null) {
				return initLogFlag;
			}
		}
		return sendInitLog;
	}
	/**
	 * Updates the live config if present and always records the mode for init to copy.
	 */
	private void putSendInitLog(String key, InitLogMode sendInitLog) {
		final NeloConfig2 instance = getInstanceOrNull(key);
		if (instance != null) {
			instance.setSendInitLog(sendInitLog);
		}
		sendInitLogMap.put(key, sendInitLog);
	}






	/**
	 * Same order as readDebug, using sendModeMap.
	 */
	private SendMode readSendMode(String key, SendMode sendMode) {
		final NeloConfig2 instance = getInstanceOrNull(key);
		if (instance != null) {
			return instance.getSendMode();
		}
		else {
			final SendMode sendModeFlag = sendModeMap.get(key);
			if (sendModeFlag != null) {
				return sendModeFlag;
			}
		}
		return sendMode;
	}

	/**
	 * Updates the live config if present and always records the mode in sendModeMap.
	 */
	private void putSendMode(String key, SendMode sendMode) {
		final NeloConfig2 instance = getInstanceOrNull(key);
		if (instance != null) {
			instance.setSendMode(sendMode);
		}
		sendModeMap.put(key, sendMode);
	}





	/**
	 * Updates the live config if present and always records the size in maxFileSizeMap.
	 */
	private void putMaxFileSize(String key, int maxLogFileSize) {
		final NeloConfig2 instance = getInstanceOrNull(key);
		if (instance != null) {
			instance.setMaxFileSize(maxLogFileSize);
		}

		maxFileSizeMap.put(key, maxLogFileSize);
	}

	/**
	 * Falls back to a fixed 1024*1024 = 1048576 rather than to a passed default.
	 */
	private int readMaxFileSize(String key) {
		final NeloConfig2 instance = getInstanceOrNull(key);
		if (instance != null) {
			return instance.getMaxFileSize();
		}
		else {
			final Integer maxFileSize = maxFileSizeMap.get(key);
			if (maxFileSize != null) {
				return maxFileSize.intValue();
			}
		}
		return 1024 * 1024;
	}


}
