package com.evlavia.simontokfreevpnnewprivate;

/**
 * Build switches; the Maven build has no Gradle to generate this class.
 */
public final class BuildConfig {
    /**
     * Subscriptions remove the ads; UIActivity sets up billing when this is true.
     */
    public static final boolean USE_IN_APP_PURCHASE = true;
}
