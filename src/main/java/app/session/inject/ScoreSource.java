/*
 * Contract for a source that exposes a SourceValue, a score and a flag, plus a load step taking a
 * Chain.
 */
package app.session.inject;

import common.Done;

import chain.Chain;

import values.SourceValue;

public interface ScoreSource {
    SourceValue getSource();
    Double getScore();
    Boolean getFlag();

    abstract class ScoreDefaults {
        /** Default body of {@link ScoreSource#load}: does nothing. */
        public static Object loadDefault(ScoreSource self, Chain ctx) {
            return Done.INSTANCE;
        }
    }

    Object load(Chain ctx);
}
