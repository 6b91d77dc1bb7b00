// Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult: the app instance's token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
