/*
 * Stand-in for the ad SDK's base activity, which no registry here serves. Ad services are not
 * rebuilt: this is a plain AppCompatActivity whose ad hooks show nothing.
 */
package com.lafonapps.common.base;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The view that would hold a banner ad.
     */
    protected abstract ViewGroup getBannerContainer();

    /**
     * Called on every key press; the real SDK counts them for its ads. Does nothing here.
     */
    public void onButtonPressed() {
    }

    /**
     * The top right button's action in the real SDK. Does nothing here.
     */
    public void onRightButtonClicked() {
    }
}
