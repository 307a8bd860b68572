package sdk.meizu.auth;

/**
 * Stand-in for the Meizu account SDK's OAuth error; not its code.
 */
public class OAuthError {
    private final String error;

    public OAuthError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
