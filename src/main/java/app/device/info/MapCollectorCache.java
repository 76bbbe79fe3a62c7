/*
 * In-memory CacheStore holding one TimedValue per ParameterType in a synchronized HashMap.
 */
package app.device.info;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import zone.bi.mobile.fingerprint.api.ParameterType;

public final class MapCollectorCache extends CacheStore {
     /**
      * synchronizedMap makes each single get, put and remove atomic across threads.
      */
     public final Map<ParameterType, TimedValue> cache = Collections.synchronizedMap(new HashMap<ParameterType, TimedValue>());

     @Override
     public final TimedValue load(ParameterType key) {
         return cache.get(key);
     }

     @Override
     public final void store(ParameterType key, TimedValue value) {
         // Storing null deletes the key, so clearing a value leaves no entry behind.
         if (value == null) {
             cache.remove(key);
         } else {
             cache.put(key, value);
         }
     }
}
