package app.history;

import android.content.Context;

import gallalor.lotcaster.R;

public class HostConfig {
    public static CentralHost currentHost = CentralHost.CENTRAL_HOST_ALPHA;

    // Advances to the next central host, wrapping around to the first
    public static void rotateHost() {
        int hIndex = currentHost.ordinal();

        ++hIndex;
        // From CENTRAL_HOST_BETA, ordinal 2, the index becomes 3. That equals the count, so it
        // wraps to CENTRAL_HOST_ALPHA.
        if (hIndex >= CentralHost.values().length)
            hIndex = 0;

        currentHost = CentralHost.values()[hIndex];
    }

    // Decrypts the stored central host with a key derived from the package name
    public static String buildCentralUrl(Context context) {
        return Crypto.decryptAes(getAppKey(context), context.getResources().getString(R.string.iv_vectors),
                context.getResources().getString(R.string.storage_central_host));
    }

    /**
     * The key comes from the package name, so a different package name gives a different key.
     */
    public static String getAppKey(Context context) {
        return Crypto.md5(context.getPackageName());
    }


    /**
     * Order matters, because rotateHost steps through these by ordinal.
     */
    public enum CentralHost {
        CENTRAL_HOST_ALPHA,
        CENTRAL_HOST_ALPHA_1,
        CENTRAL_HOST_BETA;
    }

}
