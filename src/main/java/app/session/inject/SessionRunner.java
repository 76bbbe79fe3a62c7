/*
 * Runs a session given an engine map, two read contexts and a Chain.
 */
package app.session.inject;

import callback.ReadContext;
import chain.Chain;

import java.util.Map;

public interface SessionRunner {
    Object run(Map engine, ReadContext domain, ReadContext score, Chain ctx);
}
