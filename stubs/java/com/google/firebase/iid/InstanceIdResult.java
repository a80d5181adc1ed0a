// Stand-in for com.google.firebase.iid.InstanceIdResult of Firebase Instance ID, part of a push service
// (Firebase Cloud Messaging) that is stood in for here. Written for this project: this app instance's
// id and push token.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}
