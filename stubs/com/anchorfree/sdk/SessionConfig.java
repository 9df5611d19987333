// Stand-in for the AnchorFree VPN SDK (not served here), a VPN service that exists only in memory:
// what a VPN start asks for; no virtual location means the optimal server.
package com.anchorfree.sdk;

public class SessionConfig {
    private final String virtualLocation;

    private SessionConfig(String virtualLocation) {
        this.virtualLocation = virtualLocation;
    }

    public String getVirtualLocation() {
        return virtualLocation;
    }

    public static class Builder {
        private String virtualLocation = "";

        public Builder withVirtualLocation(String virtualLocation) {
            this.virtualLocation = virtualLocation;
            return this;
        }

        public SessionConfig build() {
            return new SessionConfig(virtualLocation);
        }
    }
}
