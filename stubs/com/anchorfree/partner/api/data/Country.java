// Stand-in for the AnchorFree VPN SDK (not served here), a VPN service that exists only in memory:
// a country the service has servers in, by its two-letter code.
package com.anchorfree.partner.api.data;

public class Country {
    private final String country;

    public Country(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
