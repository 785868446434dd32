/*
 * Source of RequestEnvState authenticators, as AccountAuthenticator supplies them.
 */
package app.cloudsync;

public interface AuthenticatorFactory {
    RequestEnvState createAuthenticator();
}
