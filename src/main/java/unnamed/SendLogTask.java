/*
 * Sends one notification statistic through BaseApiTask. validateContext runs a precheck,
 * buildRequest issues the request and deliverResult only logs the outcome. The URL combines
 * NoticeEnvironment's base URL, NoticeConfig's client id, the notification id and the stat type
 * given to the constructor.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLogTask extends BaseApiTask<String> {

    private static Logger logger = new Logger("LAN-SendLogTask");
    private String notificationId;
    private String statType;

    public SendLogTask(String notificationId, String statType, ApiCallback<String> callback) {
        super(callback);
        this.notificationId = notificationId;
        this.statType = statType;
    }

    @Override
    protected ApiResponse<String> buildRequest() {
        HttpRequester builder = new HttpRequester();
        // The converter parses the response text as a JSON object and returns raw strings
        // unchanged.
        builder.setParser(new JsonResponseParser(new JsonConverter() {
            @Override
            public JSONObject toJson(Object data) throws JSONException {
                String text = (String) data;
                return new JSONObject(text);
            }

            @Override
            public Object fromString(String data) throws JSONException {
                return data;
            }
        }));

        // For client id C, notification id N and stat type S, the request goes to the base URL
        // plus "/v1/C/android/notification/stat/N/S".
        return builder.request(
                NoticeEnvironment.getBaseUrl()
                        + String.format("/v1/%s/android/notification/stat/%s/%s",
                        NoticeConfig.getClientId(), this.notificationId, this.statType));
    }

    /**
     * Returning null signals that the context is available. Otherwise the task gets an
     * ILLEGAL_PARAMETER error result instead of a request.
     */
    @Override
    protected ApiResult<String> validateContext() {
        try {
            NoticeConfig.getContext();
            return null;
        } catch (Exception e) {
            logger.error("AppInfoTask context is null");
            ApiError error = new ApiError(ApiError.Type.ILLEGAL_PARAMETER, "context is null");
            return new ApiResult<String>(error);
        }
    }

    @Override
    protected void deliverResult(ApiResult<String> result) {
        logger.debug(result);
    }
}
