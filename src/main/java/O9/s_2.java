package O9;

import kotlin.Result;

/**
 * R8-renamed Result helper that com.obvator.paylib.paylibutils.lib.a_2 calls: the exception a boxed
 * kotlin.Result holds, or null for a success value.
 */
public final class s_2 {
    private s_2() {
    }

    public static Throwable e(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
