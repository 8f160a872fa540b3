/*
 * Shows a bundled HTML page from the 1622qczdy asset folder in a full-screen WebView, with a
 * banner ad underneath. onCreate sets the window flags and layout, initializes the ads SDK, then
 * calls initViews, which builds the WebView, loads the local page and requests an ad. The
 * lifecycle callbacks pass pause, resume and destroy on to the ad view and tear down the WebView.
 * The Back key first steps back through WebView history; once there is none, leaving takes a
 * second press within two seconds, tracked by exitPending and reset through backPressHandler.
 */
package com.evrovia.vehiclesmission;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.evrovia.zombiegetaway.R;

import java.lang.reflect.Method;

public class MainActivity extends AppCompatActivity {

    private LinearLayout rootLayout;

    private WebView webView;
    private AdView adView;
    String pageUrl = "http://files.example/161108a/";

    private boolean exitPending = false;
    /**
     * Clears exitPending when the delayed message with what == 1 arrives, so a pending exit
     * expires after the delay that onKeyDown posts.
     */
    private Handler backPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    exitPending = false;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        initViews();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.root_view);
        webView = new WebView(getApplicationContext());
        // A height of zero with weight 1 makes the WebView fill whatever height the banner leaves;
        // index 0 keeps it above the banner, which is appended later.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        rootLayout.addView(webView, 0, params);
        webView.setBackgroundColor(Color.BLACK);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();

        // 支持新窗口打开网页
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);

        // 禁止跳转到其它web页
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // 禁止 file scheme 的页面脚本访问其它 file URL 及任意来源的资源
        try {
            // Both file-URL access settings are turned off only from Jelly Bean up; the second is
            // set by reflection, and any exception is printed while setup goes on to load the
            // page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                Method m = webView.getSettings().getClass().getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(webView.getSettings(), false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        pageUrl = "file:///android_asset/1622qczdy/index.html";
        webView.loadUrl(pageUrl);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        // The banner starts GONE so it takes no layout space until an ad arrives.
        adView.setVisibility(View.GONE);
        rootLayout.addView(adView);

        AdListener adListener = new AdListener() {
            // Shows the banner only after an ad loads; a failure or a close hides it again so the
            // WebView takes the space back.
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adView.setVisibility(View.GONE);
            }
        };

        adView.setAdListener(adListener);

        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();

        if (webView != null) {
            webView.stopLoading();
            ((ViewGroup) (webView.getParent())).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }

        if (backPressHandler != null) {
            // Drops any pending reset message so it cannot run after the activity is gone.
            backPressHandler.removeCallbacksAndMessages(null);
            backPressHandler = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((webView != null) && webView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !exitPending) {
            backPressHandler.sendEmptyMessageDelayed(1, 2000);
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitPending = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
