// Stand-in for the AnchorFree VPN SDK (not served here), a VPN service that exists only in memory.
package com.anchorfree.vpnsdk.callbacks;

import com.anchorfree.vpnsdk.exceptions.VpnException;

public interface CompletableCallback {
    void complete();

    void error(VpnException e);
}
