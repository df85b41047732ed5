/*
 * A mutable settings holder for a log-reporting client, set through public fields. All references
 * start as null except the send mode, which starts as ALL, and the timeout starts at 10000.
 * toString builds a multi-line dump of every field.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

class NeloHandle {
    public String projectName = null;
    public String projectVersion = null;
    public String appDisplayName = null;
    public String reportServer = null;
    public String userId = null;
    public int timeout = 10000;
    public String logType = null;
    public String logSource = null;
    public HashMap<String, String> customMessage = null;
    public Context context = null;
    public String sessionId = null;
    public String neloInstallId = null;
    public SendMode sendMode = SendMode.ALL;

    public NeloHandle() {
    }

    @Override
    public String toString() {
        // Each label ends with an opening quote, and the next call receives the value, the closing
        // quote character and the following label. Only the timeout, custom message and send mode
        // are appended without quotes; a null custom message prints as "null".
        StringBuilder builder = CommonUtils.newBuilderFromString("NeloHandle{projectName='");
        CommonUtils.appendWithChar(builder, this.projectName, '\'', "\n, projectVersion='");
        CommonUtils.appendWithChar(builder, this.projectVersion, '\'', "\n, appDisplayName='");
        CommonUtils.appendWithChar(builder, this.appDisplayName, '\'', "\n, reportServer='");
        CommonUtils.appendWithChar(builder, this.reportServer, '\'', "\n, userId='");
        CommonUtils.appendWithChar(builder, this.userId, '\'', "\n, sessiodID='");
        CommonUtils.appendWithChar(builder, this.sessionId, '\'', "\n, neloInstallId='");
        CommonUtils.appendWithChar(builder, this.neloInstallId, '\'', "\n, timeOut=");
        builder.append(this.timeout);
        builder.append("\n, logType='");
        CommonUtils.appendWithChar(builder, this.logType, '\'', "\n, logSource='");
        CommonUtils.appendWithChar(builder, this.logSource, '\'', "\n, customMessage=");
        builder.append(this.customMessage);
        builder.append("\n, neloSendMode=");
        builder.append(this.sendMode);
        builder.append("\n");
        builder.append('}');
        return builder.toString();
    }
}
