/*
 * Holds one shared SheetDefaults instance that adds nothing to BaseSheetDefaults.
 */
package spay;

public final class SheetDefaults extends BaseSheetDefaults {
    public static final SheetDefaults INSTANCE = new SheetDefaults();
}
