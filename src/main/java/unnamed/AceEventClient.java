/*
 * Builds tracking-hit URLs from the preferences passed in, the current network state and the
 * previous event time, then sends them as GET-style requests on a caller-supplied executor. The
 * constructor fixes the base URL, user agent and HTTP client, optionally opens a cookie store, and
 * loads the last event time from EventTimeStore. logEvent wraps its arguments in an ActionBuilder,
 * buildUrl turns that into a query string, and the request is queued. lastEventTime is shared
 * between calls and is persisted only when saveLastEventTime is called.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public class AceEventClient {

  private final String baseUrl;
  private final String userAgent;
  private final HttpClient httpClient;
  private boolean cookieEnabled;
  private CookieRepository cookieStore;
  private final String clientKey;
  private String appName;
  private String screenResolution;
  private ConnectivityManager connectivityManager;
  private String networkProfile;

  private long lastEventTime = -1;

  private static final String locale = Locale.getDefault().toString();
  private EventTimeStore eventTimeStore;

  private ExecutorService executor;

  public AceEventClient(Context context, String serverUrl, PrefsStore prefs, ExecutorService executor, boolean cookieEnabled) {
    super();
    String protocolTestString = serverUrl.toLowerCase();
    this.baseUrl = (protocolTestString.startsWith("http://") || protocolTestString.startsWith("https://")) ? serverUrl : "http://" + serverUrl;
    String appName = prefs.getAppName();
    String appVersion = prefs.getAppVersion();
    String platform = prefs.getPlatform();
    String platformVersion = prefs.getOsVersion();
    this.userAgent = String.format("aceApps (%s; %s; %s; %s)", platform, platformVersion, appName, appVersion);
    this.clientKey = prefs.getClientKey();
    this.appName = prefs.getAppName();
    this.screenResolution = prefs.getScreenResolution();
    this.networkProfile = prefs.getNetworkProfile();
    HttpConfig config = new HttpConfig();
    config.setConnectTimeout(10000);
    config.setReadTimeout(10000);
    this.httpClient = HttpClientFactory.createClient(config);
    this.executor = executor;
    this.cookieEnabled = cookieEnabled;
    initCookieStore(context);
    
    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    
    eventTimeStore = new EventTimeStore(context);
    // The stored time replaces the field's initial -1, so the first hit after a restart reports
    // the time saved by the last saveLastEventTime call.
    lastEventTime = eventTimeStore.getLastEventTime();
  }

  /**
   * Returns null for null so that appendParam can drop the parameter; UTF-8 is always available on
   * Java, so the wrapped exception is not expected.
   */
  private String urlEncode(String value) {
	  if( value == null ){
		  return value;
	  }
	  
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
  
  /**
   * If the cookie store cannot be built, cookies are switched off so that logEvent never reads a
   * missing store.
   */
  synchronized private void initCookieStore(Context context) {
    if (!cookieEnabled) {
      return;
    }
	  
    try {
      this.cookieStore = new WebkitCookieStore(baseUrl, context);
    } catch (Exception e) {
      Log.w("aceClient", "fail to init WebkitCookieRepository", e);
      cookieEnabled = false;
    }
  }

  /**
   * Parameters that go through appendParam are left out when their value is null; the others are
   * always written.
   */
  private String buildUrl(ActionBuilder action) {
    StringBuilder sb = new StringBuilder();
    sb.append(baseUrl).append("/m?");

    sb.append(new StringBuilder().append("sn=").append(urlEncode(action.getKey())).toString());
    sb.append("&t=" + action.getTarget().getCode());

    sb.append("&app=" + urlEncode(appName));
    appendParam(sb, "ni", urlEncode(clientKey));

    long current = System.currentTimeMillis();

    long lastTime;
    // Reading the old value and storing the new one under a single lock keeps concurrent calls
    // from reporting the same previous time. Each hit sends the time of the hit before it as bt
    // and its own time as nt.
    synchronized (this) {
      lastTime = lastEventTime;
      lastEventTime = current;
    }

    sb.append("&bt=" + lastTime);
    sb.append("&nt=" + current);
    sb.append("&sr=" + urlEncode(screenResolution));
    sb.append("&ln=" + urlEncode(locale));

    appendParam(sb, "e_cat", urlEncode(action.getLabel()));
    appendParam(sb, "e_act", urlEncode(action.getHint()));
    appendParam(sb, "e_val", urlEncode(action.getDescription()));

    appendParam(sb, "cp_name", urlEncode(action.getIcon()));
    appendParam(sb, "cp_src", urlEncode(action.getColor()));
    appendParam(sb, "cp_media", urlEncode(action.getUrl()));
    appendParam(sb, "order", urlEncode(action.getTag()));

    
    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    NetworkInfo miseInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
    
    // True only when Wi-Fi or WiMAX is actually connected
    boolean wi = !( ( wifiInfo == null && miseInfo == null ) || 
    		( ( wifiInfo == null || !wifiInfo.isConnected() ) && ( miseInfo == null || !miseInfo.isConnected() ) ) );
    
    
    sb.append("&wi=" + (wi ? "1" : "0"));
    
    // The network profile is sent only when neither Wi-Fi nor WiMAX is connected.
    if( !wi ){
    	appendParam(sb, "np", urlEncode(networkProfile));
    }
    
    sb.append("&va=2.3.0");

    appendParam(sb, "vs", urlEncode(action.getPayload()));
    return sb.toString();
  }

  private void appendParam(StringBuilder sb, String name, String value) {
    if (value != null) {
      sb.append("&" + name + "=" + value);
    }
  }
  
  // Actual log Event
  public void logEvent(String targetKey, String label, String hint, String description) {
    ActionBuilder action = new ActionBuilder(HitType.EVENT, targetKey);
    action.setLabel(label);
    action.setHint(hint);
    action.setDescription(description);
    
    if (Log.isLoggable("aceClient", Log.DEBUG)) {
      CommonUtils.newBuilderFromString("Start : ").append(action.getTarget()).append(" Log from ").append(action.getKey()).toString();
    }
    
    String url = buildUrl(action);

    HttpHeaders.Header[] header = { HttpHeaders.create("User-Agent", userAgent) };
    HashMap<String, String> headers = new HashMap<String, String>();
    for (HttpHeaders.Header element : header) {
      headers.put(element.getName(), element.getValue());
    }
    headers.put("Accept", "*/*");

    // Only the NID_SES cookie is forwarded. "a=1; NID_SES=xy; b=2" gives the header "NID_SES=xy",
    // and a bare "NID_SES" gives "NID_SES=". With no such cookie, no Cookie header is sent.
    if (cookieEnabled) {
      String cookieString = ((WebkitCookieStore) cookieStore).getCookies();
      String nid_ses = null;
      if (cookieString != null && cookieString.length() > 0) {
        String[] parsedCookie = cookieString.split(";\\s*");
        for (int i = 0; i < parsedCookie.length; i++) {
          String[] keyValue = parsedCookie[i].split("=", 2);
          if ("NID_SES".equals(keyValue[0])) {
            nid_ses = keyValue.length >= 2 ? keyValue[1] : "";
            break;
          }
        }
      }
      if (nid_ses != null) {
        cookieString = "NID_SES=" + nid_ses;
        headers.put("Cookie", cookieString);
      }
    }

    HttpRequest request = new HttpRequest(url, headers, httpClient, "aceClient");
    executor.execute(request);
    if (Log.isLoggable("aceClient", Log.DEBUG)) {
      CommonUtils.newBuilderFromString("Executed : ").append(action.getTarget()).append(" Log from ").append(action.getKey()).toString();
    }

  }

  // Save lastEventTime
  public void saveLastEventTime() {
	  if( eventTimeStore == null ){
		  return;
	  }
	  
	  eventTimeStore.save(lastEventTime);
	  String message = "saveLastEventTime : " + lastEventTime;
  }
  
}
