/*
 * Maps keys to elements through a per-put wrapper key: mapKeys holds each wrapper strongly, so its
 * WeakHashMap entry lives until put replaces that key or remove drops it.
 */
package com.raldavik.mkenin.agf.gamedev;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class cUniqueWeekReferenceArray <typeKey, typeElem>{

	Map<typeKey, uniqueKey> mapKeys = new HashMap<typeKey, uniqueKey>();
	WeakHashMap<uniqueKey, typeElem> mapElements = new WeakHashMap<uniqueKey, typeElem>();

	class uniqueKey{
		typeKey key;
		uniqueKey(typeKey _key)
		{
			key = _key;
		}
	}
	
	public cUniqueWeekReferenceArray() {
	}

	public void put(typeKey key, typeElem elem)
	{
		if(mapKeys.containsKey(key))
		{
			uniqueKey _key = mapKeys.remove(key);
			mapElements.remove(_key);
		}
		// A new wrapper for every put keeps a replaced element from sharing an entry with the new
		// one.
		uniqueKey _key = new uniqueKey(key);
		mapKeys.put(key, _key);
		mapElements.put(_key, elem);
		System.out.println("Put texture");
	}
	
	public void remove(typeKey key)
	{
		if(mapKeys.containsKey(key))
		{
			uniqueKey _key = mapKeys.remove(key);
			mapElements.remove(_key);
		}
	}
	
}
