package com.raldavik.mkenin.cardgames;

public final class R$layout {
    /**
     * Android layout IDs; they must match the packaged resource table.
     */
    public static final int gdxdialogs_inputtext = 0x7f0d0111;
    public static final int prompt = 0x7f0d0206;
}
