/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.integration.cache;

import java.util.LinkedHashMap;

/** A cache holding at most maxSize entries; adding beyond that evicts the least recently used. */
public class LruCache<K, V> implements Cache<K, V> {
    private final LinkedHashMap<K, V> mCache;
    private final int mMaxSize;

    public LruCache(int maxSize) {
        mMaxSize = maxSize;
        mCache = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(java.util.Map.Entry<K, V> eldest) {
                return size() > mMaxSize;
            }
        };
    }

    @Override
    public synchronized V get(K key) {
        return mCache.get(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        return mCache.put(key, value);
    }

    @Override
    public synchronized V remove(K key) {
        return mCache.remove(key);
    }

    @Override
    public synchronized boolean containsKey(K key) {
        return mCache.containsKey(key);
    }
}
