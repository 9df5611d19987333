// Stand-in for the AnchorFree VPN SDK (not served here), a VPN service that exists only in memory:
// the SDK's entry point.
package com.anchorfree.sdk;

import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;

public class UnifiedSDK {
    private static final UnifiedSDK INSTANCE = new UnifiedSDK();
    private final Backend backend = new Backend();
    private final VPN vpn = new VPN();

    public static UnifiedSDK getInstance() {
        return INSTANCE;
    }

    public Backend getBackend() {
        return backend;
    }

    public VPN getVPN() {
        return vpn;
    }

    public static void getVpnState(Callback<VPNState> callback) {
        callback.success(INSTANCE.vpn.state);
    }

    public static void getStatus(Callback<SessionInfo> callback) {
        if (INSTANCE.vpn.session == null) {
            callback.failure(new VpnException("Not connected"));
        } else {
            callback.success(INSTANCE.vpn.session);
        }
    }
}
