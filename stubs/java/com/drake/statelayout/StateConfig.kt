/* Stand-in for StateLayout (com.drake.statelayout), not served by Maven Central: the members this app calls. */
package com.drake.statelayout

/**
 * Global defaults of every StateLayout: the loading/empty/error layouts and the ids of the views
 * that retry (show loading again) in the empty/error layouts. A Kotlin object, as the app writes
 * `StateConfig.apply { ... }`.
 */
object StateConfig {
    @JvmStatic
    var emptyLayout: Int
        get() = StateLayout.sEmptyLayout
        set(value) {
            StateLayout.sEmptyLayout = value
        }

    @JvmStatic
    var errorLayout: Int
        get() = StateLayout.sErrorLayout
        set(value) {
            StateLayout.sErrorLayout = value
        }

    @JvmStatic
    var loadingLayout: Int
        get() = StateLayout.sLoadingLayout
        set(value) {
            StateLayout.sLoadingLayout = value
        }

    @JvmStatic
    fun setRetryIds(vararg ids: Int) {
        StateLayout.sRetryIds = ids
    }
}
