/*
 * FeatureHandler value carrying one flag, with value equality on that flag and a readable text
 * form.
 */
package spay;

public final class IsEnabledByUser extends FeatureHandler {
    public final boolean enabled;

    public IsEnabledByUser(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object other) {
        // Equal only to another IsEnabledByUser with the same flag; any other type, including
        // null, gives false.
        if (this == other) return true;
        if (!(other instanceof IsEnabledByUser)) return false;
        IsEnabledByUser that = (IsEnabledByUser) other;
        return this.enabled == that.enabled;
    }

    @Override
    public final int hashCode() {
        // Gives 1 for true and 0 for false. The check on the next line keeps both values as they
        // are, so equal objects hash alike.
        int hash = this.enabled ? 1 : 0;
        return hash != 0 ? 1 : hash;
    }

    @Override
    public final String toString() {
        // For enabled true this yields IsEnabledByUser(value=true).
        String result = BooleanStringUtils.appendBoolean(new StringBuilder("IsEnabledByUser(value="), this.enabled, ')');

        return result;
    }
}
