/*
 * Holds two fetch settings fixed at build time: a Builder collects them, starting from defaults,
 * and build copies them into an instance whose fields never change.
 */
package app.config2;

import com.google.firebase.remoteconfig.internal.m_2;

public class ConfigSettings {
    private final long fetchTimeout;
    private final long minimumFetchInterval;

    public long getFetchTimeout() {
        return this.fetchTimeout;
    }

    public long getMinimumFetchInterval() {
        return this.minimumFetchInterval;
    }

    /**
     * Private, so values can only come from a Builder and are read from it once.
     */
    private ConfigSettings(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    public static class Builder {
        private long fetchTimeout = 60;
        private long minimumFetchInterval = m_2.j;

        public ConfigSettings build() {
            return new ConfigSettings(this);
        }

        public Builder setMinimumFetchInterval(long interval) {
            // Zero is accepted; any negative value throws before the field changes, so the builder
            // keeps its previous interval.
            if (interval >= 0) {
                this.minimumFetchInterval = interval;
                return this;
            }
            throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. " + interval + " is an invalid argument");
        }
    }
}
