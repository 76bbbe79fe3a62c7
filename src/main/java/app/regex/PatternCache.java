/*
 * Compiles regular expressions on demand and keeps the most recently used ones in a bounded map
 * keyed by pattern text. Lookup and store are separate locked calls, so two threads can compile
 * the same text, and the later store replaces the earlier one.
 */
package app.regex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache
{
  private LruMap lruMap;

  public PatternCache(final int capacity) {
    this.lruMap = new LruMap( capacity );
  }

  public Pattern getPattern(final String s) {
    Pattern pattern = (Pattern)lruMap.lookup( s );
    if( pattern == null ) {
      // Invalid syntax throws PatternSyntaxException here, and nothing is cached.
      pattern = Pattern.compile( s );
      lruMap.store( s, pattern );
    }
    return pattern;
  }

  private static class LruMap
  {
    private int capacity;
    private LinkedHashMap map;

    public LruMap(final int capacity) {
      this.capacity = capacity;
      // Access-ordered map sized to hold capacity entries without rehashing, e.g. 100 gives an
      // initial size of 100*4/3+1 = 134.
      this.map = new LinkedHashMap( capacity * 4 / 3 + 1, 0.75f, true ) {
        @Override
        protected boolean removeEldestEntry(final Map.Entry entry) {
          // Evicts the least recently accessed entry once an insert pushes the size past capacity.
          return size() > LruMap.this.capacity;
        }
      };
    }

    public synchronized Object lookup(final Object key) {
      return map.get( key );
    }

    public synchronized void store(final Object key, final Object value) {
      map.put( key, value );
    }
  }
}
