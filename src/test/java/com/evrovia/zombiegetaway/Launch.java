/*
 * Builds one activity named by the "activity" system property, or the zombiegetaway MainActivity
 * if none is given. It then prints the URL its WebView last loaded, the first line of that asset
 * page, and whether the banner is visible, using the same layout order GameScreenTest relies on.
 */
package com.evrovia.zombiegetaway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts one game screen as the launcher would and prints what it shows. Not a test: run it with
 * mvn test -Dtest=Launch -Dactivity=com.evrovia.vehiclesmission.MainActivity
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Class.forName fails on an unknown name, and asSubclass throws ClassCastException if the
        // class is not an Activity.
        Class<? extends Activity> type = Class.forName(System.getProperty("activity",
                "com.evrovia.zombiegetaway.MainActivity")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        ViewGroup root = activity.findViewById(R.id.root_view);
        String url = shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl();
        BufferedReader page = new BufferedReader(new InputStreamReader(activity.getAssets()
                .open(url.substring("file:///android_asset/".length())), "UTF-8"));
        System.out.println("page: " + url);
        // readLine gives null for an empty page, which prints as "null".
        System.out.println("first line: " + page.readLine());
        System.out.println("banner shown: "
                + (root.getChildAt(root.getChildCount() - 1).getVisibility() == View.VISIBLE));
    }
}
