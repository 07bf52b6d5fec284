// Stands for the maker's media-session play position: where the third-party player is in its track.
package com.valdetra.launcher.media;

/** Both times in milliseconds. */
public class PlayTime {
    private final long currentTimeMs;
    private final long duration;

    public PlayTime(long currentTimeMs, long duration) {
        this.currentTimeMs = currentTimeMs;
        this.duration = duration;
    }

    public long getCurrentTimeMs() {
        return currentTimeMs;
    }

    public long getDuration() {
        return duration;
    }

    /** A known length and a position inside it. */
    public boolean isValid() {
        return duration > 0 && currentTimeMs >= 0 && currentTimeMs <= duration;
    }
}
