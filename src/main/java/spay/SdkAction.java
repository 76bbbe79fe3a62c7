package spay;

/**
 * Action constants, each carrying a fixed label string that getLabel returns.
 */
public enum SdkAction implements LabelProvider {
    TOUCH_CLOSE_SDK_BUTTON("TouchCloseSdkButton"),
    LC_DENY_BLOCK_VIEW_APPEARED("LCDenyBlockViewAppeared"),
    LC_DENY_BLOCK_VIEW_DISAPPEARED("LCDenyBlockViewDisappeared");

    /**
     * The label is set per constant, so renaming a constant leaves its label unchanged.
     */
    public final String label;

    SdkAction(String label) {
        this.label = label;
    }

    @Override
    public final String getLabel() {
        return this.label;
    }
}
