/*
 * Hosts the game page bundled at zombiegetaway/game.html in a full-screen WebView, with a banner
 * ad below it. onCreate applies the window flags, sets the layout and initializes the ads SDK
 * before initViews creates the WebView, loads the page and starts an ad request. Pause, resume and
 * destroy are forwarded to the ad view, and onDestroy also tears down the WebView and the handler.
 * Back navigates WebView history first; after that, a confirmation toast asks for a second press
 * within two seconds, with exitPending as the shared flag and backPressHandler clearing it.
 */
package com.evrovia.zombiegetaway;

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

import java.lang.reflect.Method;

public class MainActivity extends AppCompatActivity {

    private LinearLayout rootLayout;

    private WebView webView;
    private AdView adView;
    String pageUrl = "http://files.example/161108a/";

    private boolean exitPending = false;
    /**
     * Resets exitPending when message 1 fires, ending the window in which a second Back press
     * exits.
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
        // Keeps the screen awake and hides the status bar while the game is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        initViews();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.root_view);
        webView = new WebView(getApplicationContext());
        // Zero height plus weight 1 lets the WebView take all height left over by the banner;
        // inserting at index 0 puts it above the banner added afterwards.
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
            // From Jelly Bean on, file-scheme pages lose access to other file URLs and to other
            // origins; the second setting goes through reflection, and any exception is only
            // printed so the page still loads.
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
        pageUrl = "file:///android_asset/zombiegetaway/game.html";
        webView.loadUrl(pageUrl);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        // Hidden at first so the banner reserves no space before an ad is available.
        adView.setVisibility(View.GONE);
        rootLayout.addView(adView);

        AdListener adListener = new AdListener() {
            // The banner becomes visible on a successful load and is hidden again on failure or
            // close, returning its space to the WebView.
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

        // stopLoading and removal from the parent happen before destroy on the WebView.
        if (webView != null) {
            webView.stopLoading();
            ((ViewGroup) (webView.getParent())).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }

        if (backPressHandler != null) {
            // Removes a queued reset message so it does not run after the activity is destroyed.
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
