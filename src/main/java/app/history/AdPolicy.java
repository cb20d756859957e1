/*
 * Answers ad-eligibility questions from one shared UserStats, which it only reads and never
 * writes. Time checks compare stored epoch-millisecond fields such as installTime,
 * sessionStartTime and lastAdOpenTime against System.currentTimeMillis(). Count checks compare
 * counters against fixed thresholds. The JSON helpers turn an optional config object into -1 when
 * it is absent, or into its stored inAppAdsFlag integer.
 */
package app.history;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AdPolicy {
    public final UserStats stats;

    public AdPolicy(UserStats settings) {
        this.stats = settings;
    }

    /**
     * The cast binds before the multiply, so the quotient is truncated first: 7 opens over 2
     * clicks gives 3.5, then 3, then 30, which is below a rate of 40.
     */
    public boolean isWinRateBelow(int rate) {
        double opens = stats.getOpenCount();
        double clicks = stats.getClickCount();
        return (int) (opens / clicks) * 10 < rate;
    }

    public boolean wasNotShownToday() {
        // query time now
        Calendar calendar = Calendar.getInstance();
        // reset the time to represent the beginning of today
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return stats.lastAdOpenTime < calendar.getTimeInMillis();
    }

    public boolean isAdCooldownOver() {
        return System.currentTimeMillis() - stats.lastAdOpenTime > TimeUnit.MINUTES.toMillis(5);
    }

    public boolean isInactiveUser() {
        return stats.getDailyCount() < 2 && stats.getOpenCount() < 2;
    }

    public boolean isRecentlyActive() {
        return isNewUserWithinDay()
                || System.currentTimeMillis() - stats.installTime
                <= TimeUnit.DAYS.toMillis(8);
    }

    public boolean hasSpareCredits() {
        return getRemainingAllowance(5000) > 0;
    }

    public boolean isNewUserWithinDay() {
        return stats.sessionStartTime - stats.installTime < TimeUnit.HOURS.toMillis(24);
    }

    public boolean isLapsedUser() {
        return System.currentTimeMillis() - stats.installTime > TimeUnit.DAYS.toMillis(122)
                || stats.getMaxSessionTime() > TimeUnit.MINUTES.toMillis(120);
    }

    public boolean hasNoAdsShown() {
        // With lastAdOpenTime at its default 0 this is true, and it turns false once an ad opens
        // later than the session start.
        return stats.lastAdOpenTime - stats.sessionStartTime < 1;
    }

    public boolean isAdsFlagOn(JsonObject ads) {
        return parseAdsFlag(ads) == 1;
    }

    public boolean isAdsFlagNotOff(JsonObject ads) {
        return parseAdsFlag(ads) != -1;
    }

    public int getRemainingAllowance(int allowance) {
        // Example: 5000 minus 4800 impressions leaves 200; hasSpareCredits needs a positive
        // result.
        return allowance - stats.getImpressionCount();
    }

    public int parseAdsFlag(JsonObject object) {
        return object != null ? object.get("inAppAdsFlag").getAsInt() : -1;
    }
}
