package unnamed;

import com.google.gson.Gson;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the notice SDK's request front; the notice service cannot be had. A notice
 * request asks the app's server (the system property soda.api.baseUrl, as for the app's API, e.g.
 * the replacement in stubs/server) for {"newCount":n,"appInfo":{"versionCode","versionName"}} at
 * /v1/app/notice, and answers on the main thread.
 */
public class ServerApi {

    private static final OkHttpClient client = new OkHttpClient();

    private static class NoticeReply {
        Integer newCount;
        AppInfo appInfo;
    }

    public static String getLanServer() {
        return System.getProperty("soda.api.baseUrl", "https://notice.example") + "/v1/app/notice";
    }

    /**
     * The flag is passed on by the app as the SDK wants it; the stand-in asks the same either way.
     */
    public static void requestNotice(boolean flag, final ApiCallback<NoticeResult> callback) {
        ThreadPools.networkExecutor.execute(() -> {
            NoticeResult result = null;
            Exception error = null;
            try (Response response = client.newCall(new Request.Builder().url(getLanServer()).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("notice request failed: " + response.code());
                }
                NoticeReply reply = new Gson().fromJson(response.body().string(), NoticeReply.class);
                result = new NoticeResult();
                result.hasNewCountResult = reply.newCount != null;
                if (result.hasNewCountResult) {
                    result.newCountResult = new NoticeResult.NewCountResult();
                    result.newCountResult.newCount = reply.newCount;
                }
                result.hasAppInfoResult = reply.appInfo != null;
                result.appInfo = reply.appInfo;
                if (!result.hasAppInfoResult) {
                    result.appInfoError = new IOException("no app info in the notice reply");
                }
            } catch (Exception e) {
                error = e;
            }
            final ApiResponse<NoticeResult> apiResponse = new ApiResponse<>(result, error);
            BackgroundTask.post(() -> callback.onResult(apiResponse.getError() == null, apiResponse));
        });
    }
}
