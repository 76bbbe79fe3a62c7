package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ConfigSettingsTest {
    @Test
    public void builderKeepsDefaultsAndRejectsNegativeInterval() {
        ConfigSettings.Builder builder = new ConfigSettings.Builder();
        ConfigSettings defaults = builder.build();
        assertEquals(60, defaults.getFetchTimeout());
        assertEquals(12 * 60 * 60, defaults.getMinimumFetchInterval());
        try {
            builder.setMinimumFetchInterval(-1);
            fail("a negative interval must be refused");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(0, builder.setMinimumFetchInterval(0).build().getMinimumFetchInterval());
    }
}
