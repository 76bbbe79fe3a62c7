package com.raldavik.mkenin.cardgames;

public final class R$id {
    /**
     * Android view IDs; they must match the IDs declared in packaged layouts.
     */
    public static final int gdxDialogsEditTextInput = 0x7f0a0258;
    public static final int gdxDialogsEnterMessage = 0x7f0a0259;
    public static final int gdxDialogsEnterTitle = 0x7f0a025a;
    public static final int input_text = 0x7f0a02ec;
    public static final int layout_root = 0x7f0a0405;
    public static final int tv = 0x7f0a0791;
}
