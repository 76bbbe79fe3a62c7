/*
 * Appends a boolean's text and one suffix character, returning the full builder contents.
 */
package spay;

public abstract class BooleanStringUtils {

    public static String appendBoolean(StringBuilder builder, boolean value, char suffix) {
        builder.append(value).append(suffix);
        return builder.toString();
    }
}
