package com.evlavia.simontokfreevpnnewprivate;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evlavia.simontokfreevpnnewprivate.permaksc.config.AdsConfig;
import com.evlavia.simontokfreevpnnewprivate.permaksc.model.AdsObj;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * The config server's replacement on 127.0.0.1: serves a config document and points
 * AdsConfig.ALL_CONFIG_URL at it. Also steps the main looper until a flow gets somewhere.
 */
public class ConfigServer implements AutoCloseable {
    public static final String DOCUMENT_PATH = "stubs/config/dataconfig.json";

    private final HttpServer server;
    public final String document;
    /** Numbers (from 1) of the requests that get a server error instead of the document. */
    public final Set<Integer> failing = ConcurrentHashMap.newKeySet();
    private int requests;

    public ConfigServer(String document) throws IOException {
        this.document = document;
        // Port 0 lets the system pick a free port. The URL below uses whichever port was given.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dataconfig.json", exchange -> {
            // Every request is counted, failed ones too. With failing {1}, the first fetch fails
            // and a retry succeeds.
            if (failing.contains(++requests)) {
                // A length of -1 sends no body.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            byte[] body = document.getBytes(StandardCharsets.UTF_8);
            // The length is in bytes, not characters, so non-ASCII text is counted correctly.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // This is static, so every later fetch goes to this server until it is changed.
        AdsConfig.ALL_CONFIG_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/dataconfig.json";
    }

    /** The shipped document, with each replacement pair applied to its text. */
    public static String document(String... replacements) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DOCUMENT_PATH)), StandardCharsets.UTF_8);
        // Replacements come in (old, new) pairs applied in order, each replacing every occurrence.
        // An odd trailing entry throws.
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        return text;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Saves an ads config as a start that fetched it does, with ad ids for each network. */
    public static void saveAdsConfig(boolean admob, boolean facebook, boolean rewarded) {
        AdsObj adsObj = new AdsObj();
        adsObj.setAdmobAdActive(admob);
        adsObj.setAdsAdmobBannerId("banner");
        adsObj.setAdsAdmobInterstitialId("interstitial");
        adsObj.setAdsAdmobRewardId("reward");
        adsObj.setFacebookAdActive(facebook);
        adsObj.setAdsFBBannerId("banner");
        adsObj.setAdsFBInterstitialId("interstitial");
        adsObj.setAdsFBRewardId("reward");
        adsObj.setUserRewardsAds(rewarded);
        // Written with commit, so the next read sees it at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("ywebview-ads-session", Context.MODE_PRIVATE)
                .edit().putString("adsobj_key", new Gson().toJson(adsObj)).commit();
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // The wait is bounded by 20 s of real time, while the looper's clock moves 100 ms per
        // step.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives the server thread time to answer.
            Thread.sleep(5);
        }
    }
}
