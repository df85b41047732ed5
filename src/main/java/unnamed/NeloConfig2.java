/*
 * Holds the settings and project identity of one logger, filled in by the setters and by
 * initialize. Each send call becomes a NeloEvent placed on NeloLogger's log store. Nothing is sent
 * until initialize has run and neloEnable is true, and both flags start false. So the init log
 * inside initialize goes out only if setSendInitLog(ON) and setNeloEnable(true) were called before
 * it.
 */
package unnamed;

import android.app.Application;
import android.util.Log;

import com.navercorp.nelo2.android.errorreport.BrokenInfo;

import java.io.File;

/**
 * One logger instance of NeloLogger: its settings and the project it logs for. Once initialized
 * and enabled, each log becomes a NeloEvent on NeloLogger's queue.
 */
public class NeloConfig2 {
    private boolean initialized;
    private boolean debug;
    private boolean neloEnable;
    /**
     * Starts null, which initialize treats the same as OFF.
     */
    private InitLogMode sendInitLog;
    private SendMode sendMode;
    private int maxFileSize;
    private ExtraInfo extraInfo;
    /**
     * Final and shared: the three flag setters write into this object and getLogSettings returns
     * it, so a caller holding it sees and makes later changes.
     */
    private final LogSettings logSettings = new LogSettings();
    private String reportServer;
    private String projectName;
    private String userId;
    private String projectVersion;
    private String storagePath;
    private String logKey;

    public void initialize(String key, Application application, String reportServer, LogOptions options,
                           String projectName, String userId, String projectVersion) {
        this.reportServer = reportServer;
        this.projectName = projectName;
        this.userId = userId;
        this.projectVersion = projectVersion;
        // The app's private files directory, a separator and nelo, for example files/nelo.
        this.storagePath = application.getFilesDir().getPath() + File.separator + "nelo";
        this.logKey = key;
        // Set before the init log is sent, because send drops everything while initialized is
        // false.
        this.initialized = true;
        if (sendInitLog == InitLogMode.ON) {
            sendLog("init", "logger started");
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isNeloEnable() {
        return neloEnable;
    }

    public void setNeloEnable(boolean neloEnable) {
        this.neloEnable = neloEnable;
    }

    public InitLogMode getSendInitLog() {
        return sendInitLog;
    }

    public void setSendInitLog(InitLogMode sendInitLog) {
        this.sendInitLog = sendInitLog;
    }

    public SendMode getSendMode() {
        return sendMode;
    }

    public void setSendMode(SendMode sendMode) {
        this.sendMode = sendMode;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setPrintFlag(boolean print) {
        logSettings.print = print;
    }

    public void setSaveFlag(boolean save) {
        logSettings.save = save;
    }

    public void setUploadFlag(boolean upload) {
        logSettings.upload = upload;
    }

    public LogSettings getLogSettings() {
        return logSettings;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    /**
     * Returns the same value as getStoragePath, so setStoragePath changes both.
     */
    public String getLogDirectory() {
        return storagePath;
    }

    public String getLogKey() {
        return logKey;
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void sendLog(String logType, String message) {
        send(logType, message);
    }

    /**
     * The event body is the throwable's full stack trace as text from Log.getStackTraceString.
     */
    public void sendException(Throwable throwable, String key, String logType) {
        send(logType, Log.getStackTraceString(throwable));
    }

    /**
     * The body is the title, a space, then the BrokenInfo's toString.
     */
    public void sendBrokenInfo(BrokenInfo brokenInfo, String logTitle, String logType, String key, String keyColumn) {
        send(logType, logTitle + " " + brokenInfo);
    }

    private void send(String logType, String body) {
        // Events made before initialize or while disabled are dropped, not kept for later.
        if (!initialized || !neloEnable) {
            return;
        }
        NeloEvent event = new NeloEvent();
        event.setHost(reportServer);
        event.setProjectName(projectName);
        event.setProjectVersion(projectVersion);
        event.setLogType(logType);
        event.setBody(body);
        // userId is attached as a named field, not put in the body.
        event.putField("userId", userId);
        // The store is looked up through NeloLogger on every send rather than held in a field.
        NeloLogger.getLogStore().put(event);
    }
}
