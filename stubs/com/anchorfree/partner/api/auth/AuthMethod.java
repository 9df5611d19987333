// Stand-in for the AnchorFree VPN SDK (not served here), a VPN service that exists only in memory:
// how a user logs in.
package com.anchorfree.partner.api.auth;

public class AuthMethod {
    private AuthMethod() {
    }

    public static AuthMethod anonymous() {
        return new AuthMethod();
    }
}
