// Stand-in for the AnchorFree VPN SDK (not served here), a VPN service that exists only in memory.
package com.anchorfree.vpnsdk.exceptions;

public class VpnException extends Exception {
    public VpnException(String message) {
        super(message);
    }
}
