package com.torrivio.ngcontentmanager.utils.Oauth2;

import android.content.Context;

import com.google.common.base.Preconditions;

/**
 * OAuth singleton class which has the resources for setting up the auth and token workflow
 */
public class OauthResources {

    //Singleton design pattern used.
    public static final OauthResources shared = new OauthResources();

    /**
     * setResources does not null-check this flag, so it may be null, and unboxing it would then
     * throw.
     */
    public Boolean isKeyCloakEnabled;

    //auth uri
    public String authEndpointUri;

    //token uri
    public String tokenEndpointUri;

    //client id
    public String clientID;

    //client secret
    public String clientSecret;

    //context
    public Context context;

    /**
     * Set resources for KeyCloak.
     */
    public void setResources(
            Boolean isKeyCloakEnabled,
            String authEndpointUri,
            String tokenEndpointUri,
            String clientID,
            String clientSecret,
            Context context){

        //Checks
        Preconditions.checkNotNull(authEndpointUri);
        Preconditions.checkNotNull(tokenEndpointUri);
        Preconditions.checkNotNull(clientID);
        Preconditions.checkNotNull(clientSecret);
        Preconditions.checkNotNull(context);

        // checkNotNull throws NullPointerException on the first null argument. Fields are assigned
        // only after every check passes, so a rejected call leaves the earlier values in place.
        this.isKeyCloakEnabled = isKeyCloakEnabled;
        this.authEndpointUri = authEndpointUri;
        this.tokenEndpointUri = tokenEndpointUri;
        this.clientID = clientID;
        this.clientSecret = clientSecret;
        this.context = context;
    }
}
