/*
 * Implements UIActivity's VPN hooks with the SDK. loginToVpn signs in anonymously, chooseServer
 * lets the user pick a country, and connectToVpn checks the login and then starts a session for
 * that country. disconnectFromVpn stops the session, and the status hooks translate SDK state for
 * UIActivity. The chosen country code is the only state held here and is shared by chooseServer,
 * getCurrentServer and connectToVpn. Most errors are shown as a message, but failed status and
 * traffic lookups are dropped.
 */
package com.evlavia.simontokfreevpnnewprivate.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import androidx.annotation.NonNull;

import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.data.Country;
import com.anchorfree.partner.api.response.AvailableCountries;
import com.anchorfree.partner.api.response.RemainingTraffic;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.SessionInfo;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.evlavia.simontokfreevpnnewprivate.R;

import java.util.List;
import java.util.Locale;

/**
 * The main screen: UIActivity's controls on the VPN SDK. An empty country lets the SDK pick the
 * optimal server.
 */
public class MainActivity extends UIActivity {

    /**
     * Sent as the virtual location; it changes only when the user picks an entry in the server
     * dialog.
     */
    private String selectedCountry = "";

    // The app's own subscription ids; UIActivity.onCreate prefers ids stored in the preferences.
    {
        // An instance initializer runs at construction, after UIActivity's constructor but before
        // onCreate, so these defaults are set in time.
        SKU_DELAROY_MONTHLY = "monthly_sub";
        SKU_DELAROY_SIXMONTH = "six_months_sub";
        SKU_DELAROY_YEARLY = "yearly_sub";
    }

    @Override
    protected void loginToVpn() {
        // Anonymous login needs no user input. Success is only logged, so other code learns of it
        // through isLoggedIn.
        UnifiedSDK.getInstance().getBackend().login(AuthMethod.anonymous(), new Callback<User>() {
            @Override
            public void success(@NonNull User user) {
                Log.d(TAG, "Logged in to the VPN service");
            }

            @Override
            public void failure(@NonNull VpnException e) {
                showMessage(e.getMessage());
            }
        });
    }

    @Override
    protected void chooseServer() {
        UnifiedSDK.getInstance().getBackend().countries(new Callback<AvailableCountries>() {
            @Override
            public void success(@NonNull AvailableCountries availableCountries) {
                final List<Country> countries = availableCountries.getCountries();
                String[] names = new String[countries.size()];
                for (int i = 0; i < names.length; i++) {
                    // A Locale with an empty language and the server's country code gives that
                    // country's display name in the device language, e.g. code "DE" shows as
                    // "Germany" on an English device. The names keep the list's order, so the
                    // dialog index maps straight back to countries.
                    names[i] = new Locale("", countries.get(i).getCountry()).getDisplayCountry();
                }
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.choose_server)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the code rather than the display name, then refreshes the
                                // UI.
                                selectedCountry = countries.get(which).getCountry();
                                updateUI();
                            }
                        })
                        .show();
            }

            @Override
            public void failure(@NonNull VpnException e) {
                showMessage(e.getMessage());
            }
        });
    }

    @Override
    protected void isConnected(final Callback<Boolean> callback) {
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(@NonNull VPNState state) {
                // Any state other than CONNECTED, including a connecting state, reports false.
                callback.success(state == VPNState.CONNECTED);
            }

            @Override
            public void failure(@NonNull VpnException e) {
                callback.failure(e);
            }
        });
    }

    @Override
    protected void isLoggedIn(Callback<Boolean> callback) {
        UnifiedSDK.getInstance().getBackend().isLoggedIn(callback);
    }

    @Override
    protected void getCurrentServer(Callback<String> callback) {
        // Answers at once with the chosen code, which stays an empty string until the user picks a
        // country.
        callback.success(selectedCountry);
    }

    @Override
    protected void connectToVpn() {
        isLoggedIn(new Callback<Boolean>() {
            @Override
            public void success(@NonNull Boolean loggedIn) {
                // Refuses to connect until the anonymous login from loginToVpn has gone through.
                if (!loggedIn) {
                    showMessage("Not logged in to the VPN service");
                    return;
                }
                SessionConfig session = new SessionConfig.Builder().withVirtualLocation(selectedCountry).build();
                UnifiedSDK.getInstance().getVPN().start(session, new CompletableCallback() {
                    @Override
                    public void complete() {
                        // Once the tunnel is up, periodic UI updates start and the server IP is
                        // fetched for display. A failed status lookup just leaves the IP unshown.
                        startUIUpdateTask();
                        UnifiedSDK.getStatus(new Callback<SessionInfo>() {
                            @Override
                            public void success(@NonNull SessionInfo sessionInfo) {
                                ShowIPaddress(sessionInfo.getServerIp());
                            }

                            @Override
                            public void failure(@NonNull VpnException e) {
                            }
                        });
                    }

                    @Override
                    public void error(@NonNull VpnException e) {
                        updateUI();
                        showMessage(e.getMessage());
                    }
                });
                // Runs as soon as the start request is issued, without waiting for complete or
                // error.
                updateUI();
            }

            @Override
            public void failure(@NonNull VpnException e) {
                showMessage(e.getMessage());
            }
        });
    }

    @Override
    protected void disconnectFromVpn() {
        // "user" is the stop reason given to the SDK. Only a successful stop ends the periodic UI
        // updates.
        UnifiedSDK.getInstance().getVPN().stop("user", new CompletableCallback() {
            @Override
            public void complete() {
                stopUIUpdateTask();
            }

            @Override
            public void error(@NonNull VpnException e) {
                showMessage(e.getMessage());
            }
        });
    }

    @Override
    protected void checkRemainingTraffic() {
        UnifiedSDK.getInstance().getBackend().remainingTraffic(new Callback<RemainingTraffic>() {
            @Override
            public void success(@NonNull RemainingTraffic remainingTraffic) {
                // A failure below changes nothing, so the last traffic figures stay as they were.
                updateRemainingTraffic(remainingTraffic);
            }

            @Override
            public void failure(@NonNull VpnException e) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the screen; it opens the recommended-app dialog instead.
        otherAppAssistant.showDialogRecommandedApp(true);
    }
}
