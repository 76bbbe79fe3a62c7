// Stand-in for com.velvovik.internal.mediation.n_2, the CAS (velvovik) SDK builder that
// sdk.facade.AdsSdk.createBuilder returns (obfuscated class of the outside ad SDK). It builds
// a manager that serves no ads: build() sets AdsSdk.adapter and tells the init listener that
// no ad network is available.
package com.velvovik.internal.mediation;

import android.content.Context;

import core.Adapter;
import core.Config2;
import core.InitListener;
import core.InitResult;
import sdk.facade.AdsSdk;

public class n_2 implements AdsSdk.SdkBuilder {

    /** What the init listener hears: no ad network is present, so no ad will load. */
    public static final String NO_ADS = "no ad network";

    private InitListener initListener;

    @Override
    public AdsSdk.SdkBuilder setConfig(Config2 value) {
        return this;
    }

    @Override
    public AdsSdk.SdkBuilder setAppKey(String value) {
        return this;
    }

    @Override
    public AdsSdk.SdkBuilder withInitListener(InitListener listener) {
        initListener = listener;
        return this;
    }

    @Override
    public Adapter build(Context context) {
        AdsSdk.adapter = status -> {
        };
        if (initListener != null)
            initListener.onInitialized(new InitResult(NO_ADS));
        return AdsSdk.adapter;
    }
}
