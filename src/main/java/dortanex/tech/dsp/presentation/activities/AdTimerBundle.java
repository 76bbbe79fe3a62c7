/*
 * Groups an ad's URL, its configuration, one timing response and its view in final fields set once
 * by the constructor.
 */
package dortanex.tech.dsp.presentation.activities;

import android.view.View;

import dortanex.tech.dsp.unfiled.AdConfig;

public final class AdTimerBundle {
    public final String url;
    public final AdConfig adConfig;
    public final AdBase.AdResponse timer;
    public final View view;

    public AdTimerBundle(String url, AdConfig adConfig, AdBase.AdResponse timer, View view) {
        this.url = url;
        this.adConfig = adConfig;
        this.timer = timer;
        this.view = view;
    }
}
