// Stand-in for the AnchorFree VPN SDK (not served here), a VPN service that exists only in memory:
// the traffic a user's plan allows, in bytes.
package com.anchorfree.partner.api.response;

public class RemainingTraffic {
    private final boolean unlimited;
    private final long trafficUsed;
    private final long trafficLimit;

    public RemainingTraffic(boolean unlimited, long trafficUsed, long trafficLimit) {
        this.unlimited = unlimited;
        this.trafficUsed = trafficUsed;
        this.trafficLimit = trafficLimit;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public long getTrafficUsed() {
        return trafficUsed;
    }

    public long getTrafficLimit() {
        return trafficLimit;
    }
}
