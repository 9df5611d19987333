// Stand-in for the AnchorFree VPN SDK (not served here), a VPN service that exists only in memory:
// the partner backend, with its login, its countries and the user's traffic.
package com.anchorfree.sdk;

import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.data.Country;
import com.anchorfree.partner.api.response.AvailableCountries;
import com.anchorfree.partner.api.response.RemainingTraffic;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;

import java.util.ArrayList;
import java.util.List;

public class Backend {
    static final String[] COUNTRIES = {"us", "de", "jp"};
    /**
     * The free plan's traffic; nothing flows through the in-memory VPN, so none is used.
     */
    static final long TRAFFIC_LIMIT = 500L * 1024 * 1024;

    private boolean loggedIn;

    public void login(AuthMethod authMethod, Callback<User> callback) {
        loggedIn = true;
        callback.success(new User());
    }

    public void isLoggedIn(Callback<Boolean> callback) {
        callback.success(loggedIn);
    }

    public void countries(Callback<AvailableCountries> callback) {
        if (!loggedIn) {
            callback.failure(new VpnException("Not logged in"));
            return;
        }
        List<Country> countries = new ArrayList<>();
        for (String code : COUNTRIES) {
            countries.add(new Country(code));
        }
        callback.success(new AvailableCountries(countries));
    }

    public void remainingTraffic(Callback<RemainingTraffic> callback) {
        if (!loggedIn) {
            callback.failure(new VpnException("Not logged in"));
            return;
        }
        callback.success(new RemainingTraffic(false, 0, TRAFFIC_LIMIT));
    }
}
