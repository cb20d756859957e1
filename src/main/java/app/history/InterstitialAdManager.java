/*
 * Owns one interstitial ad, registers itself as the static instance when constructed, and requests
 * a first ad straight away. The listener feeds ad events into the shared UserStats that AdPolicy
 * reads. It also reloads after every close so a fresh ad is ready. showAd shows only a loaded ad
 * and otherwise requests one. Every request goes through loadAd, which is gated by Lotcaster's
 * canShowAd.
 */
package app.history;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import gallalor.lotcaster.Lotcaster;
import gallalor.lotcaster.R;

public class InterstitialAdManager {
    public Context context;
    public InterstitialAd interstitialAd;
    public static InterstitialAdManager instance;
    public UserStats stats;

    public InterstitialAdManager(final UserStats stats, Context context) {
        this.stats = stats;
        this.context = context;
        // Each construction overwrites the static instance, so getInstance returns the most
        // recently built manager.
        instance = this;
        interstitialAd = new InterstitialAd(context);
        // set the ad unit ID
        interstitialAd.setAdUnitId(getInterstitialAdUnitId(true));
        interstitialAd.setAdListener(new AdListener() {

            // A click increments openCount, whereas onAdOpened increments clickCount; AdPolicy's
            // ratio divides the former by the latter.
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // increment total open count
                stats.incrementOpenCount();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // immediately load a new one
                loadAd();
            }

            // No retry happens here; the next load comes from showAd or the close handler.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            // The stored lastAdOpenTime drives AdPolicy's cooldown, once-per-day and per-session
            // checks.
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // increment click count
                stats.incrementClickCount();
                // remember when the ad was opened
                stats.lastAdOpenTime = System.currentTimeMillis();
            }
        });
        // make the first request
        loadAd();
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) throw new RuntimeException("Advertisement class has not initialized");
        return instance;
    }

    public void showAd() {
        // check if ad is loaded first
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // try to load a new ad in case
            loadAd();
        }
    }

    public void loadAd() {
        // The request names one test device ID; when canShowAd is false no request is made at all.
        if (Lotcaster.getInstance().canShowAd()) {
            // add test mode
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("81B35764F169467A0C4C20942BA51E7F")
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    public String getInterstitialAdUnitId(boolean isProduction) {
        return context.getString(isProduction
                ? R.string.interstitial_ad_unit_id
                : R.string.fake_interstitial_ad_unit_id);
    }

    public String getBannerAdUnitId(boolean isProduction) {
        return context.getString(isProduction
                ? R.string.banner_ad_unit_id_2
                : R.string.fake_banner_ad_unit_id);
    }
}
