// Stand-in for Firebase's InstanceIdResult. FCM is a server that commands devices and can't issue a
// token or deliver a message here; this result carries the install's local token.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
