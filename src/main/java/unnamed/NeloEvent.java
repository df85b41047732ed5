/*
 * Holds one log record to be sent: host, project, log type and source, body, send time and a map
 * of custom key/value fields. The record is Serializable, and the field map is rebuilt on demand
 * if it is null. The send time is stamped lazily the first time it is read. The two put methods
 * differ in how they treat empty input.
 */
package unnamed;

import android.text.TextUtils;

import androidx.core.app.b;

import java.io.Serializable;
import java.util.HashMap;

public class NeloEvent implements Serializable {
    private String host = null;
    private String projectName = null;
    private String projectVersion = null;
    private String logType = null;
    private String logSource = null;
    private String body = null;
    private long sendTime = -1;
    private HashMap<String , String> fields = null;
    private byte[] bytes = null;
    /**
     * The app name defaults to this value until setAppName is called.
     */
    private String appName = "NELO_Default";

    public NeloEvent(){
        fields = new HashMap<String , String>();
    }

    public String getBody(){
        return b.a(body , "Nelo Log");
    }

    public void setHost(String host){
        this.host = host;
    }

    public String getHost(){
        return b.a(host , "localhost");
    }

    public void setLogType(String logType){
        this.logType = logType;
    }

    public void setLogSource(String logSource){
        this.logSource = logSource;
    }

    public void setProjectName(String projectName){
        this.projectName = projectName;
    }

    public void setProjectVersion(String projectVersion){
        this.projectVersion = projectVersion;
    }

    public String getProjectName(){
        return projectName;
    }

    public String getProjectVersion(){
        return projectVersion;
    }

    /**
     * A negative value means the time is not set yet. The first read stores the current time, and
     * later reads return that same time. Setting a negative value through setSendTime makes the
     * next read stamp a new time.
     */
    public long getSendTime(){
        if(sendTime < 0){
            sendTime = System.currentTimeMillis();
        }
        return sendTime;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder("NeloEvent{");
        sb.append("\n\thost=").append('\'').append(host).append('\'');
        sb.append(",\n\tprojectName=").append('\'').append(projectName).append('\'');
        sb.append(",\n\tprojectVersion=").append('\'').append(projectVersion).append('\'');
        sb.append(",\n\tlogType=").append('\'').append(logType).append('\'');
        sb.append(",\n\tlogSource=").append('\'').append(logSource).append('\'');
        sb.append(",\n\tbody=").append('\'').append(body).append('\'');
        sb.append(",\n\tsendTime=").append(sendTime);
        sb.append(",\n\tfields=");
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n");
        // Each field is written on its own tab-indented line as "[ Key : k / Value : v ]", in
        // HashMap order.
        for(String key : fields.keySet()){
            buffer.append("\t");
        buffer.append("[ Key : " + key + " / Value : " + fields.get(key));
        buffer.append(" ]\n");
        }
        buffer.append("\n");
        sb.append(buffer.toString());
        sb.append('}');
        return sb.toString();
    }

    public void setBody(String body){
        this.body = body;
    }

    public HashMap<String, String> getFields() {
        if(fields == null) {
            fields = new HashMap<String , String>();
        }
        return fields;
    }


    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName(){
        return appName;
    }

    public String getLogSource(){
        return b.a(logSource, "nelo2-android");
    }

    public String getLogType(){
        return b.a(logType, "nelo2-android");
    }

    public byte[] getBytes(){
        return bytes;
    }


    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * An empty or null key is ignored. An empty or null value is stored as "-", so the key is
     * still recorded: putField("os", "") stores "os" -> "-".
     */
    public void putField(String key , String value ){
        if(fields == null) {
			fields = new HashMap<String , String>();
		}
        if(TextUtils.isEmpty(key)){
			String message =  "[putCustomMessage] key or value have no vale : key > " + key + " / value : " + value;
			return;
		}

		if(TextUtils.isEmpty(value)){
			fields.put(key, "-");
		}else{
			fields.put(key, value);
		}
    }

    /**
     * Stricter than putField: the call is ignored unless both key and value are non-empty.
     */
    public void putValidField(String key , String value ){
        if(fields == null) {
            fields = new HashMap<String , String>();
        }
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            String message =  "[putCustomMessage] key or value have no vale : key > " + key + " / value : " + value;
            return;
        }

        fields.put(key, value);
    }
}
