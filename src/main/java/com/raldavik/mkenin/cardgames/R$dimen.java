package com.raldavik.mkenin.cardgames;

public final class R$dimen {
    /**
     * Android resource IDs; they must match the packaged resource table.
     */
    public static final int input_margin = 0x7f070183;
    public static final int input_padding = 0x7f070184;
}
