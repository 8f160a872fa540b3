/*
 * Runs the same checks against two game activities, one per parameter row that pairs an activity
 * class with the asset page it should load. Before each test the activity is built and taken
 * through setup, and then the first child of root_view is read as the WebView and the last child
 * as the banner, so every test depends on that child order. The tests cover window flags and
 * WebView settings, banner visibility as the ad listener callbacks fire, back-key handling (page
 * history first, then a double press confirmed by a toast), link loading, and removal of the
 * WebView on destroy.
 */
package com.evrovia.zombiegetaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * Each run is named after the page path, so a failure shows which screen it came from.
     */
    @Parameters(name = "{1}")
    public static List<Object[]> screens() {
        // Each row is (activity class, asset path relative to the assets folder), in the
        // constructor's parameter order.
        return Arrays.asList(new Object[][] {
                {MainActivity.class, "zombiegetaway/game.html"},
                {com.evrovia.vehiclesmission.MainActivity.class, "1622qczdy/index.html"}});
    }

    private final Class<? extends Activity> type;
    private final String page;
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private ViewGroup root;
    private WebView webView;
    private View banner;

    public GameScreenTest(Class<? extends Activity> type, String page) {
        this.type = type;
        this.page = page;
    }

    @Before
    public void start() {
        // setup() drives the activity through create, start and resume, so its views exist before
        // the fields below read them.
        controller = Robolectric.buildActivity(type).setup();
        activity = controller.get();
        root = activity.findViewById(R.id.root_view);
        // The cast throws ClassCastException if the layout puts anything other than a WebView
        // first.
        webView = (WebView) root.getChildAt(0);
        // If a view is added after the banner, this picks up that view instead.
        banner = root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void startsFullScreenOnItsPage() throws Exception {
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        // Masking checks only that these three bits are set, and other window flags may also be
        // present.
        assertEquals(flags, activity.getWindow().getAttributes().flags & flags);
        assertEquals("file:///android_asset/" + page, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        // open throws IOException if the page is not among the assets, which fails the test.
        activity.getAssets().open(page).close();
    }

    @Test
    public void bannerShowsOnlyWhileAnAdIsLoaded() {
        assertEquals(View.VISIBLE, banner.getVisibility());
        AdListener listener = ((AdView) banner).getAdListener();
        // The expected sequence is failed to GONE, then loaded to VISIBLE, then closed to GONE
        // again.
        listener.onAdFailedToLoad(0);
        assertEquals(View.GONE, banner.getVisibility());
        listener.onAdLoaded();
        assertEquals(View.VISIBLE, banner.getVisibility());
        listener.onAdClosed();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void backGoesBackInThePageFirst() {
        // Two history entries let the WebView go back, so back should call goBack once and not
        // finish the activity.
        shadowOf(webView).pushEntryToHistory("file:///android_asset/" + page);
        shadowOf(webView).pushEntryToHistory("file:///android_asset/next.html");
        pressBack();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void secondBackWithin2000msExits() {
        pressBack();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No looper time passes between the presses, so this one falls inside the 2000 ms window.
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondBackAfter2000msAsksAgain() {
        pressBack();
        // Moving the main looper clock on 2000 ms puts the next press outside the window, so it
        // shows a second toast and does not exit.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        pressBack();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void linksStayPut() {
        // A true result means the WebView does not navigate to the link itself.
        assertTrue(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "http://example.com/"));
    }

    @Test
    public void lifecycleReleasesTheWebView() {
        // A full pause and resume cycle runs before destroy, and afterwards the WebView must no
        // longer be a child of root.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(-1, root.indexOfChild(webView));
    }

    private void pressBack() {
        // Both DOWN and UP are sent, so the test holds whichever phase the activity acts on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
