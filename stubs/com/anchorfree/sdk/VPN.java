// Stand-in for the AnchorFree VPN SDK (not served here), a VPN service that exists only in memory:
// start goes through CONNECTING_VPN to CONNECTED on the main thread, with a session on the chosen
// country's server (the first country's when none is chosen); stop goes back to IDLE.
package com.anchorfree.sdk;

import android.os.Handler;
import android.os.Looper;

import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.vpnservice.VPNState;

import java.util.Arrays;

public class VPN {
    private final Handler main = new Handler(Looper.getMainLooper());
    VPNState state = VPNState.IDLE;
    SessionInfo session;

    public void start(final SessionConfig config, final CompletableCallback callback) {
        state = VPNState.CONNECTING_VPN;
        main.post(new Runnable() {
            @Override
            public void run() {
                String country = config.getVirtualLocation().isEmpty() ? Backend.COUNTRIES[0] : config.getVirtualLocation();
                // Documentation addresses (RFC 5737): shown, never dialled.
                int server = Arrays.asList(Backend.COUNTRIES).indexOf(country) + 10;
                session = new SessionInfo("198.51.100." + server);
                state = VPNState.CONNECTED;
                callback.complete();
            }
        });
    }

    public void stop(String reason, CompletableCallback callback) {
        main.removeCallbacksAndMessages(null);
        session = null;
        state = VPNState.IDLE;
        callback.complete();
    }
}
