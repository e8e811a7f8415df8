// Stand-in for the app's server, used by the tests and the start command: one device registration
// (POST /services/mobile/register_device) as BackendServer recorded it.
package backend;

public final class Registration {

    public final String deviceId;
    public final String pushToken;
    public final String deviceType;
    public final String apkVersion;
    public final String secretCode;

    Registration(String deviceId, String pushToken, String deviceType, String apkVersion,
                 String secretCode) {
        this.deviceId = deviceId;
        this.pushToken = pushToken;
        this.deviceType = deviceType;
        this.apkVersion = apkVersion;
        this.secretCode = secretCode;
    }

    @Override
    public String toString() {
        return "Registration{" + deviceId + ", " + pushToken + ", " + deviceType + " " + apkVersion + "}";
    }
}
