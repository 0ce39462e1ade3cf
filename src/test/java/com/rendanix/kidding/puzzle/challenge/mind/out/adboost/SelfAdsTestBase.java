/*
 * Shared set-up for the self-ad tests. A local HTTP server answers every path with the placeholder
 * PNG, and Constant.currentDomain is pointed at it before SelfAgent.initData and
 * TaskUtils.initTaskData load the cached config. The helpers run the main looper, read started
 * intents, install packages and talk to the page bridge inside AdActivity. The server is static
 * and lives for one test class, while app and the loaded data are refreshed before every test.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.TaskUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The shipped config with its images served from 127.0.0.1, and the steps a user or a page takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SelfAdsTestBase {

    /**
     * One server per test class, started in serveImages and stopped in stopServer.
     */
    private static HttpServer server;
    protected Application app;

    @BeforeClass
    public static void serveImages() throws Exception {
        // Read once, with a path relative to the directory the tests run from, so every request
        // sends the same bytes.
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/brainkidding_placeholder.png"));
        // Port 0 lets the system pick a free port, which is read back later through getAddress. A
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets status 200 and the image, so any image name in the config loads.
        server.createContext("/", exchange -> {
            // Passing the body length makes the server send a fixed Content-Length.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    @Before
    public void loadSelfAds() {
        app = RuntimeEnvironment.getApplication();
        // Set before initData so the loaded data points at the local server. The port differs from
        // run to run.
        Constant.currentDomain = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        SelfAgent.initData(app);
        TaskUtils.initTaskData();
    }

    /** Replaces keys of the "cfg" section, as an online config would. */
    protected static void setCfg(String key, Object value) throws Exception {
        // Reads, edits and writes back the whole cached config, so later reads see the new key. It
        // throws if the config or its cfg section is missing.
        JSONObject json = new JSONObject(AppStart.cache.getString("last_app_cfg"));
        json.getJSONObject("cfg").put(key, value);
        AppStart.cache.putString("last_app_cfg", json.toString());
    }

    protected static void idle() {
        // Runs every task queued on the main looper now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int seconds) {
        // Moves the looper clock forward and runs the delayed tasks that fall due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected Intent nextStarted() {
        // Takes the next started intent off the queue. It returns null when none is left, which
        // tests use to show that nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    protected ActivityController<AdActivity> openAdActivity(int viewType) {
        Intent intent = nextStarted();
        // Throws a NullPointerException if nothing was started, which fails the test.
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(viewType, intent.getIntExtra(AdActivity.VIEW_TYPE, 0));
        // setup() runs create, start and resume with that intent, so the page is on screen.
        return Robolectric.buildActivity(AdActivity.class, intent).setup();
    }

    protected void assertStoreOpened(String pkgname) {
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + pkgname, intent.getDataString());
    }

    protected void install(String pkgname) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkgname;
        // Makes the package appear installed to package manager queries.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** What a template page does: prompt() with a bridge message, answered by the page's client. */
    protected static String prompt(AdActivity activity, String method, String json) {
        WebView web = activity.findViewById(R.id.brainkidding_webView);
        // The receiver does nothing; the answer is read from the result afterwards.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        });
        shadowOf(web).getWebChromeClient().onJsPrompt(web, null,
                "OfferBridge://OfferModule/" + method + "?" + json, "", result);
        return result.getStringResult();
    }

    protected static String loadedPage(AdActivity activity) {
        String url = shadowOf((WebView) activity.findViewById(R.id.brainkidding_webView)).getLastLoadedUrl();
        // Stripping the file scheme and leading slashes leaves an absolute path, and the page file
        // must exist there.
        assertEquals(true, Files.exists(Paths.get(url.replaceFirst("^file:/+", "/"))));
        // Returns just the file name, such as offerwall.htm.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Searches the view tree depth-first, root included, and returns the first match in child
     * order or null.
     */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
