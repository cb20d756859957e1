/*
 * Holds per-install usage and ad counters, plus timestamps in epoch milliseconds, shared by
 * AdPolicy and the interstitial manager. Counter increments and most getters synchronize on the
 * instance. Setters and direct public field writes such as lastAdOpenTime do not.
 * updateSessionTime keeps maxSessionTime as the longest span seen from sessionStartTime. toString
 * serializes the whole object to JSON with Gson.
 */
package app.history;

import com.google.gson.Gson;

public class UserStats {
    public int launchCount;
    public int sessionCount;
    public long lastSessionTime;
    public long maxSessionTime;
    public int openCount;
    public int dailyCount;
    /**
     * The constructor replaces this 0 with 13, so instances start at 13 until a caller or Gson
     * overwrites it.
     */
    public int schemaVersion = 0;
    public long lastAdTime;
    public boolean firstRun = true;
    public int clickCount;
    public int impressionCount;
    public int bannerShowCount;
    public boolean premium = false;
    public long installTime;
    public long sessionStartTime;
    public int interstitialShowCount;
    public int requestCount;
    /**
     * Starts at 0, which makes AdPolicy's cooldown, not-shown-today and no-ads-shown checks all
     * true until an ad opens.
     */
    public long lastAdOpenTime;
    public boolean adsEnabled;
    public boolean shortSequenceAlarmOn;
    public boolean longSequenceAlarmOn;

    /**
     * Install and session start get the same clock reading, so AdPolicy.isNewUserWithinDay is true
     * for a freshly built object.
     */
    public UserStats() {
        this.installTime = System.currentTimeMillis();
        this.sessionStartTime = installTime;
        this.schemaVersion = 13;
    }

    public void setSchemaVersion(int schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    public synchronized int getOpenCount() {
        return openCount;
    }

    public synchronized int getClickCount() {
        return clickCount;
    }

    public synchronized long getLastAdTime() {
        return lastAdTime;
    }

    public synchronized long getMaxSessionTime() {
        return maxSessionTime;
    }

    public synchronized int getDailyCount() {
        return dailyCount;
    }

    public boolean isPremium() {
        return premium;
    }

    public synchronized void incrementImpressionCount() {
        // The increment is a read-modify-write, so the monitor keeps concurrent calls from losing
        // counts.
        ++impressionCount;
    }

    public synchronized void incrementInterstitialShowCount() {
        ++interstitialShowCount;
    }

    public synchronized void incrementOpenCount() {
        ++openCount;
    }

    public synchronized void incrementClickCount() {
        ++clickCount;
    }

    public synchronized void incrementRequestCount() {
        ++requestCount;
    }

    public synchronized void incrementBannerShowCount() {
        ++bannerShowCount;
    }

    public synchronized void incrementLaunchCount() {
        ++launchCount;
    }

    public synchronized void incrementDailyCount() {
        ++dailyCount;
    }

    public synchronized void incrementSessionCount() {
        ++sessionCount;
    }

    public synchronized boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    @Override
    public String toString() {
        // Gson writes every field of the class, giving a JSON object with one member per field.
        return new Gson().toJson(this, UserStats.class);
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    public synchronized int getImpressionCount() {
        return impressionCount;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public long elapsedSince(long time) {
        return time - sessionStartTime;
    }

    public void setLastAdTime(long lastAdTime) {
        this.lastAdTime = lastAdTime;
    }

    /**
     * Example: a session start of 1,000,000 and a current time of 1,600,000 give 600,000 ms, which
     * replaces a stored maximum of 300,000 but not one of 900,000.
     */
    public void updateSessionTime() {
        // now calculate the session time for this launch
        this.lastSessionTime = System.currentTimeMillis();
        // update maximum session time
        long elapsed = elapsedSince(lastSessionTime);
        if (elapsed > maxSessionTime) {
            this.maxSessionTime = elapsed;
        }
    }
}
