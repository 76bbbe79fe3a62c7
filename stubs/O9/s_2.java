// Stand-in for O9.s_2, Kotlin's Result helper under its obfuscated name, which
// com.obvator.paylib.paylibutils.lib.a_2 calls: the exception a boxed kotlin.Result holds, or null
// for a success value.
package O9;

import kotlin.Result;

public final class s_2 {
    private s_2() {
    }

    public static Throwable e(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
