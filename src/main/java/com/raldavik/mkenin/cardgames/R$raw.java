package com.raldavik.mkenin.cardgames;

public final class R$raw {
    /**
     * Android raw resource ID; it must match the packaged resource table.
     */
    public static final int cas_settings322 = 0x7f130005;
}
