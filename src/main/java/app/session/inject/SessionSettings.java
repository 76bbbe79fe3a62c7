/*
 * Session settings that accept a SessionConfig and expose rate, limit, active and enabled values.
 */
package app.session.inject;

import chain.Chain;

public interface SessionSettings {
    Object applyConfig(SessionConfig config, Chain env);
    Double getRate();
    Integer getLimit();
    Boolean getActive();
    boolean isEnabled();
}
