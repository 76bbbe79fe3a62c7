/*
 * Declares three constants, COROUTINE_SUSPENDED, UNDECIDED and RESUMED, plus a private entry list
 * built from them in declaration order.
 */
package app.coroutines;

import app.enums.EnumEntryList;
import app.enums.EnumEntryLists;

public enum CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;


    private static final EnumEntryList entries = EnumEntryLists.from(values());
}
