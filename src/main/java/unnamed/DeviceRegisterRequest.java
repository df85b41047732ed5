package unnamed;

/**
 * Push token registration as the push receivers fill it; ServerApiClient turns it into the body
 * of /v1/device.
 */
public class DeviceRegisterRequest {
    public String token;
    public String userId;
    public String deviceId;
}
