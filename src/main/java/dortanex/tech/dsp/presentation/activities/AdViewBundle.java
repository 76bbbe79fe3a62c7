/*
 * Groups an ad's URL, its configuration, a map of responses keyed by integer and a view in final
 * fields set at construction.
 */
package dortanex.tech.dsp.presentation.activities;

import android.view.View;

import java.util.HashMap;

import dortanex.tech.dsp.unfiled.AdConfig;

public final class AdViewBundle {
    public final String url;
    public final AdConfig adConfig;
    public final HashMap<Integer, AdBase.AdResponse> views;
    public final View view;

    /**
     * The map is kept by reference, so later changes the caller makes to it show through this
     * bundle.
     */
    public AdViewBundle(String url, AdConfig adConfig, HashMap<Integer, AdBase.AdResponse> views, View view) {
        this.url = url;
        this.adConfig = adConfig;
        this.views = views;
        this.view = view;
    }
}
