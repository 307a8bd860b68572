package sdk.meizu.auth;

/**
 * Stand-in for the Meizu account SDK's OAuth token; not its code.
 */
public class OAuthToken {
    private final String accessToken;
    private final String openId;

    public OAuthToken(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
