/*
 * Two origins for a class, with a private lookup list built from values().
 */
package model;

import enumlist.EnumValueList;
import enumlist.EnumValueLists;

public enum ClassKind {
    SOURCE,
    BINARY;
    private static final EnumValueList kindLookup = EnumValueLists.of(values());
}
