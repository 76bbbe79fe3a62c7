/*
 * Tests whether a whole input matches a rule's regular expression, compiling patterns through a
 * 100-entry cache. Case-insensitive matching prepends the (?i) flag, so each case variant is
 * cached under its own key.
 */
package app.regex;

import app.rules.MatchRule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DefaultTextMatcher implements TextMatcher
{
  /**
   * Up to 100 compiled patterns are kept; evicted ones are recompiled on demand.
   */
  private final PatternCache patternCache = new PatternCache( 100 );

  public static TextMatcher create() {
    return new DefaultTextMatcher();
  }

  private DefaultTextMatcher() {
  }

  private static boolean matchesPattern(final CharSequence input, final Pattern pattern, final boolean ignoreCase) {
    final Matcher matcher = pattern.matcher( input );
    if( !matcher.lookingAt() ) {
      return false;
    }
    // The match must start at the first character and the whole input must match.
    return matcher.matches();
  }

  @Override
  public boolean matches(final CharSequence input, final MatchRule matchRule, final boolean ignoreCase) {
    final String sPattern = matchRule.getPattern();
    // An empty pattern never matches, not even an empty input.
    if( sPattern.length() == 0 ) {
      return false;
    }
    return matchesPattern( input, patternCache.getPattern( ignoreCase ? "(?i)" + sPattern : sPattern ), ignoreCase );
  }
}
