/* Stand-in for StateLayout (com.drake.statelayout), not served by Maven Central: the members this app calls. */
package com.drake.statelayout;

/** What a StateLayout currently shows. */
public enum Status {
    LOADING, EMPTY, ERROR, CONTENT
}
