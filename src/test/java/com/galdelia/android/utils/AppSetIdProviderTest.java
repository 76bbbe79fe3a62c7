package com.galdelia.android.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Without Play services (the stand-in AppSet has no client) the provider returns at once and holds no id. */
@RunWith(RobolectricTestRunner.class)
public class AppSetIdProviderTest {
    @Test
    public void withoutPlayServicesNoIdAndNoWait() {
        long start = System.nanoTime();
        AppSetIdProvider provider = new AppSetIdProvider(RuntimeEnvironment.getApplication());
        assertTrue("must not wait for a callback that never comes", System.nanoTime() - start < 1_500_000_000L);
        assertNull(provider.getAppSetId());
        assertNull(provider.getAppSetIdScope());
    }
}
