package com.torrivio.ngcontentmanager.utils.Oauth2;

import android.net.Uri;

import io.reactivex.rxjava3.core.Single;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.ClientSecretBasic;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

/**
 * Oauth2 service tool for NG Protocol.
 */
public class Oauth2Utils {
    private static String TAG = "Oauth2Utils";

    /**
     * Request and emit an access token using the client credentials grant.
     */
    public static Single<String> getToken() {

        //At the subscription of the returned single, a string containing the access token is emitted.
        return Single.create(emitter -> {

            //this access a singleton with resources needed for authorisaiton, initialised by setResources.
            OauthResources resources = OauthResources.shared;

            //Init configuration in order to get endpoint auth.
            Uri oktaEndpoint = Uri.parse(resources.authEndpointUri);
            // Both URIs come from OauthResources.shared, so setResources must have run before this
            // Single is subscribed.
            Uri tokenEndpoint = Uri.parse(resources.tokenEndpointUri);

            AuthorizationServiceConfiguration configuration =
                    new AuthorizationServiceConfiguration(
                            oktaEndpoint,
                            tokenEndpoint);


            //Perform token request
            AuthorizationService authorizationService = new AuthorizationService(resources.context);
            emitter.setCancellable(authorizationService::dispose);

            // The client secret is sent with HTTP Basic authentication on the token request.
            ClientAuthentication clientAuth =
                    new ClientSecretBasic(resources.clientSecret);


            // The client credentials grant needs no user login or redirect, so only the token
            // endpoint is contacted.
            TokenRequest request = new TokenRequest.Builder(
                    configuration,
                    resources.clientID)
                    .setGrantType("client_credentials")
                    .build();

            // The request runs asynchronously. The Single emits nothing until this callback fires.
            authorizationService.performTokenRequest(request, clientAuth, new AuthorizationService.TokenResponseCallback() {
                @Override
                public void onTokenRequestCompleted(TokenResponse response, AuthorizationException ex) {
                    // A missing response counts as a failure even when no exception is reported.
                    // No token is emitted in either case.
                    if (response == null || ex != null) {
                        emitter.onError(ex);
                        return;
                    }

                    //Emit access token to be consumed
                    emitter.onSuccess(response.accessToken);
                }
            });
        });
    }
}
