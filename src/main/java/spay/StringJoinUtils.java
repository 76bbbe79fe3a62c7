/*
 * Appends a list's toString form and a suffix character, returning the builder's text.
 */
package spay;

import java.util.List;

public abstract class StringJoinUtils {

    public static String appendList(StringBuilder builder, List list, char suffix) {
        builder.append(list).append(suffix);
        return builder.toString();
    }
}
