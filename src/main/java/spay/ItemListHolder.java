/*
 * Abstract holder whose default items() returns null, so callers must handle null unless a
 * subclass overrides it.
 */
package spay;

import java.util.List;

public abstract class ItemListHolder {
    public List items() {
        return null;
    }
}
