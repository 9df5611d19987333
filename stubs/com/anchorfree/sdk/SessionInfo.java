// Stand-in for the AnchorFree VPN SDK (not served here), a VPN service that exists only in memory:
// the running session.
package com.anchorfree.sdk;

public class SessionInfo {
    private final String serverIp;

    SessionInfo(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getServerIp() {
        return serverIp;
    }
}
