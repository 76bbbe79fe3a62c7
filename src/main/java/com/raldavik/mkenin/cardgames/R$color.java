package com.raldavik.mkenin.cardgames;

public final class R$color {
    /**
     * Android resource ID constant; it must match the packaged resource table.
     */
    public static final int ic_background_color = 0x7f0600ef;
}
