package theme.overlay;

import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A context whose styles name no Material theme overlay comes back as it is, not wrapped. */
@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayHelperTest {
    @Test
    public void noOverlayKeepsTheContext() {
        Context context = RuntimeEnvironment.getApplication();
        assertSame(context, ThemeOverlayHelper.wrapWithOverlay(context, null, 0, 0));
    }
}
