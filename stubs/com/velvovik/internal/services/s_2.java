// Stand-in for com.velvovik.internal.services.s_2, the CAS (velvovik) ad settings object that
// sdk.facade.AdsSdk.service holds (obfuscated class of the outside ad SDK). With no ads to
// play, the settings change nothing.
package com.velvovik.internal.services;

import core.Service;

public class s_2 implements Service {

    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public void setLoadingMode(int mode) {
    }
}
