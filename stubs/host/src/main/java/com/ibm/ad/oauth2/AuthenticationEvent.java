// Stand-in for the sign-in service (com.ibm.ad.oauth2, not published): no real sign-in.
package com.ibm.ad.oauth2;

/** A user signed in. */
public class AuthenticationEvent {
    private final String user;

    public AuthenticationEvent(String user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "signed in: " + user;
    }
}
