// Stand-in for the sign-in service (com.ibm.ad.oauth2, not published): no real sign-in.
package com.ibm.ad.oauth2;

public interface AuthenticationStatusListener {
    void onEvent(AuthenticationEvent event);
}
