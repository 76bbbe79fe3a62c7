package spay;

/**
 * It holds no state, so the one INSTANCE serves every caller.
 */
public final class SecondaryViewAction extends ViewAction {

    public static final SecondaryViewAction INSTANCE = new SecondaryViewAction();
}
