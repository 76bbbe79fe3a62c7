package com.raldavik.mkenin.cardgames;

public final class R$xml {
    /**
     * Android XML resource ID; it must match the packaged resource table.
     */
    public static final int network_security_config = 0x7f170005;
}
