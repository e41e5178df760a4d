/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.integration.cache;

/** A key/value cache. */
public interface Cache<K, V> {

    V get(K key);

    /** Stores the value and returns the one it replaced (or null). */
    V put(K key, V value);

    /** Removes the key and returns its value (or null). */
    V remove(K key);

    boolean containsKey(K key);
}
