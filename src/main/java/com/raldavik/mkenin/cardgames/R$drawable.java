package com.raldavik.mkenin.cardgames;

public final class R$drawable {
    /**
     * Android resource IDs for drawables; they must match the packaged resource table.
     */
    public static final int cursor = 0x7f0801d1;
    public static final int edittext_bg = 0x7f0801e5;
    public static final int ic_launcher = 0x7f080314;
    public static final int ic_launcher_foreground = 0x7f080316;
    public static final int icon = 0x7f0803b2;
    public static final int send_icon = 0x7f080582;
}
