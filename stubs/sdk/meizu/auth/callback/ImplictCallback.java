package sdk.meizu.auth.callback;

import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;

/**
 * Stand-in for the Meizu account SDK's implicit-grant callback; not its code.
 */
public abstract class ImplictCallback {
    public abstract void onError(OAuthError error);

    public abstract void onGetToken(OAuthToken token);
}
