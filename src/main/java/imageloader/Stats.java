package imageloader;

/**
 * Counts for the loader's cache.
 */
public class Stats {
    public final MemoryCache cache;

    public Stats(MemoryCache cache) {
        this.cache = cache;
    }
}
