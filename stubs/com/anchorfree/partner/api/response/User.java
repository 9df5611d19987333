// Stand-in for the AnchorFree VPN SDK (not served here), a VPN service that exists only in memory:
// the user a login gives.
package com.anchorfree.partner.api.response;

public class User {
}
