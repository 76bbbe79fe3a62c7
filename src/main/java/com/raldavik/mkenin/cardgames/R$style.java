package com.raldavik.mkenin.cardgames;

public final class R$style {
    /**
     * Android style IDs; they must match the packaged resource table.
     */
    public static final int EditTextCursorColor = 0x7f15015e;
    public static final int GdxTheme = 0x7f150189;
}
