/*
 * Contract for testing input against a match rule, optionally ignoring case.
 */
package app.regex;

import app.rules.MatchRule;

public interface TextMatcher {
    boolean matches(CharSequence input, MatchRule matchRule, boolean ignoreCase);
}
