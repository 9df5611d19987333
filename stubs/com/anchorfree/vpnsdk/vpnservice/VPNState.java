// Stand-in for the AnchorFree VPN SDK (not served here), a VPN service that exists only in memory.
package com.anchorfree.vpnsdk.vpnservice;

public enum VPNState {
    IDLE, CONNECTING_CREDENTIALS, CONNECTING_PERMISSIONS, CONNECTING_VPN, CONNECTED, PAUSED
}
