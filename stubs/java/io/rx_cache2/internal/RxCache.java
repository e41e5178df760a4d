/* Stand-in for RxCache (io.rx_cache2), not served by Maven Central: the members this app calls. */
package io.rx_cache2.internal;

/**
 * The RxCache type that ClientModule.RxCacheConfiguration receives and returns. The app defines no
 * RxCache providers (nothing obtains a cache service), so there is no cache behind it.
 */
public final class RxCache {

    private RxCache() {
    }

    public static final class Builder {
        private boolean useExpiredDataIfLoaderNotAvailable;

        /** Whether expired cached data is returned when the loader fails. */
        public Builder useExpiredDataIfLoaderNotAvailable(boolean useExpiredDataIfLoaderNotAvailable) {
            this.useExpiredDataIfLoaderNotAvailable = useExpiredDataIfLoaderNotAvailable;
            return this;
        }
    }
}
