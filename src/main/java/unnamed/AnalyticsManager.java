/*
 * Sets up TalkingData analytics and forwards page events to it. init reads the channel id from the
 * classpath resource /app-config.properties and uses "PlayStore" when the file is absent or
 * unreadable, or when its TALKING_DATA_CHANNEL_ID is not a String. It then starts both the TCAgent
 * and ad-tracking SDKs with that channel and turns on uncaught-exception reporting.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.io.InputStream;
import java.util.Properties;

public class AnalyticsManager {
	/**
	 * Shared instance created when the class loads.
	 */
	public static AnalyticsManager INSTANCE = new AnalyticsManager();
	
	public void trackPageEnd(Context context, String pageId) {
		TCAgent.onPageEnd(context, pageId);
	}
	
	public void trackPageStart(Context context, String pageId) {
		TCAgent.onPageStart(context, pageId);
	}

	public void init(Application application) {
		String talkingDataChannelId;
		try (InputStream appConfigPropertiesFile = AnalyticsManager.class.getResourceAsStream("/app-config.properties")) {
			Properties appConfigProperties = new Properties();
			appConfigProperties.load(appConfigPropertiesFile);
			Object channelIdProperty = appConfigProperties.get("TALKING_DATA_CHANNEL_ID");
			if (channelIdProperty instanceof String) {
				talkingDataChannelId = (String)channelIdProperty;
			} else {
				talkingDataChannelId = "PlayStore";
			}

		} catch (Exception e) {
			// A missing resource yields a null stream, so load throws, and that exception lands
			// here as well.
			talkingDataChannelId = "PlayStore";
		}
		TCAgent.init(application, "YOUR_TALKING_DATA_APP_ID", talkingDataChannelId);
		TalkingDataAppCpa.init(application, "YOUR_TALKING_DATA_ADTRACKING_APP_ID", talkingDataChannelId);
		TCAgent.setReportUncaughtExceptions(true);
	}
}
