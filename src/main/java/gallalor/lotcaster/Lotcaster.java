/*
 * Application-wide holder for the app's state: settings, the month's draw history with
 * predictions, the user profile, the ad policy and remotely fetched bindings, all reached through
 * the static instance. onCreate registers the notification channel, loads and migrates settings,
 * and may register a connectivity receiver. startService then counts the session, shows today's
 * day banner, chooses between dismissing the dialog and showing an interstitial ad, and posts a
 * bindings load and a view reset. A refresh runs from refreshForToday to a RefreshTask thread,
 * which calls refreshWithRetry to fetch or read stored records and then posts a display task to
 * the main thread. Settings and profile are kept as JSON text in files named after their class
 * with a .cxr suffix, and persistAll writes them back on low memory, on terminate and on reset.
 */
package gallalor.lotcaster;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.history.AppView;
import app.history.InterstitialAdManager;
import app.history.AdPolicy;
import app.history.UserStats;
import app.history.HistoryRepository;
import app.history.UserProfile;
import app.history.LottoHistory;
import app.history.DrawRecord;
import app.history.HostConfig;
import app.history.SampleData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class Lotcaster extends Application
{
    /**
     * Set in onCreate and cleared in onTerminate; getDrawableForDay and the posted runnables read
     * resources and settings through it, so they need onCreate to have run.
     */
    public static Lotcaster  instance;
    /**
     * Null until loadSettings or createSettings runs; most methods here dereference it without a
     * check.
     */
    public UserStats       settings;
    public HistoryRepository fetcher;
    public LottoHistory predictions;
    /**
     * Built lazily by getStatusChecker and dropped in onTerminate.
     */
    public AdPolicy statusChecker;


    public UserProfile userAgent;

    /**
     * Cached result that only a forced isInTimeWindow call recomputes.
     */
    public volatile   boolean    inTimeWindow   = false;
    public volatile   boolean    active         = false;
    /**
     * Monitor that RefreshTask waits on, one second per round.
     */
    public final Object lock   = new Object();
    public volatile   boolean inBackground  = false;
    /**
     * True from startService until resetAll; RefreshTask stops waiting once it drops, and
     * ShowPredictionsTask shows drawn numbers only while it is true.
     */
    public volatile   boolean receiverRunning  = false;
    public volatile   boolean refreshing  = false;
    public volatile   boolean cancelled  = false;

    public AppView view = null;
    public ConnectionReceiver connectionReceiver;
    /**
     * Written by the loadBindings thread only after a successful fetch and parse, so it stays null
     * or keeps the older object until then.
     */
    public JsonObject bindings;

    public synchronized boolean isReceiverRunning()
    {
        return this.receiverRunning;
    }

    /**
     * Marks a refresh in progress, then reads the settings file only if nothing is in memory; an
     * IOException such as a missing file is printed and leaves settings unchanged.
     */
    public synchronized void startReceiver()
    {
        try
        {
            setRefreshing(true);
            loadSettingsFile( false );
        }catch( IOException e ){
            e.printStackTrace();
        }
    }

    public synchronized void stopReceiver()
    {
        // The history is dropped only after a successful save, so a failed write keeps it in
        // memory; with no history savePredictions returns false and nothing is cleared.
        if( savePredictions() )
        {
            predictions.clear();
            predictions = null;
        }
        setRefreshing(false);
        log("Receiver Stopped");
    }

    public synchronized void setReceiverRunning( boolean running )
    {
        this.receiverRunning = running;
    }

    public void setCancelled( boolean cancelled )
    {
        this.cancelled = cancelled;
    }

    /**
     * The alarm flags are kept in settings, so they outlive the process as the alarms do.
     */
    public boolean isShortSequenceAlarmOn()
    {
        return getSettings().shortSequenceAlarmOn;
    }

    public void setShortSequenceAlarmOn( boolean on )
    {
        getSettings().shortSequenceAlarmOn = on;
    }

    public boolean isLongSequenceAlarmOn()
    {
        return getSettings().longSequenceAlarmOn;
    }

    public void setLongSequenceAlarmOn( boolean on )
    {
        getSettings().longSequenceAlarmOn = on;
    }

    /**
     * Starts with room for 10 entries and grows as needed; resetAll empties it.
     */
    public ArrayDeque<Object> pending = new ArrayDeque<Object>( 10 );

    /**
     * Succeeds only if the fixed host name resolves; any lookup failure ends in the catch and
     * returns false.
     */
    public final boolean canResolveGoogle()
    {
        try
        {
            String result = InetAddress.getByName( "google.com" ).toString();
            return !result.equals( "" );

        }catch( Exception ex ){
            return false;
        }
    }

    /**
     * Both the hour and the minute must be even: 14:06 gives true, 14:07 and 15:06 give false.
     */
    public final boolean isEvenTime()
    {
        boolean evenHour = ((Calendar.getInstance().get( Calendar.HOUR_OF_DAY ) % 2) == 0);
        boolean evenMinute = ((Calendar.getInstance().get( Calendar.MINUTE ) % 2) == 0);

        return evenHour && evenMinute;
    }

    public final boolean isPeakHour()
    {
        // True for hours 7, 11 to 13 and 19 to 20 inclusive, so 13:59 is peak and 14:00 is not.
        int hour = Calendar.getInstance().get( Calendar.HOUR_OF_DAY );
        return ( hour == 7 || (hour >= 11 && hour <=13) || (hour >= 19 && hour <=20) );
    }

    /*
     * asks the status checker first, then falls back to region and time-of-day rules
     */
    public boolean canShowAd()
    {
        // The first rule that applies decides and later rules are never consulted; with spare
        // credits and a win rate below 2, for example, the answer is whatever hasNoAdsShown
        // returns.
        AdPolicy policy = getStatusChecker();
        if( policy.isAdsFlagNotOff( bindings ) )
        {
            return policy.isAdsFlagOn( bindings );
        }
        if( policy.isNewUserWithinDay() )
        {
            // A user within the first day gets ads only with a country code from the cc_africa
            // list and at an even hour and minute.
            return isAfricaCode() && isEvenTime();
        }
        if( policy.isRecentlyActive() )
        {
            return policy.wasNotShownToday();
        }
        if( policy.hasSpareCredits() )
        {
            if( policy.isWinRateBelow( 2 ) )
            {
                return policy.hasNoAdsShown();
            }
            if( policy.isWinRateBelow( 5 ) )
            {
                return policy.isAdCooldownOver();
            }
            return policy.isAdCooldownOver() && isEvenTime();
        }
        // Users who are neither lapsed nor inactive see ads only in peak hours; the rest fall back
        // to the cooldown check.
        if( !policy.isLapsedUser() && !policy.isInactiveUser() )
        {
            return isPeakHour();
        }
        return policy.isAdCooldownOver();
    }

    /**
     * Uses the ping check (type 3), which blocks until the ping process exits; a forced call hands
     * the result to the view, so getView must be non-null then.
     */
    public boolean refreshToday( boolean isForceRefresh )
    {
        boolean hasNetwork = isNetworkAvailable( 3 );

        if( isForceRefresh )
        {
            getView().setRefreshing( hasNetwork );
        }
        return hasNetwork;
    }
    /**
     * Returns false when t1 is null or both arguments are the same object; otherwise compares
     * ignoring case, so "4 Red" and "4 red" match.
     */
    public boolean isSameText( String t1, String t2 )
    {
        if( t1 != null && t1 != t2 )
        {
            return t1.equalsIgnoreCase( t2 );

        }else{
            return false;

        }
    }
    /**
     * next counts as better if it brings a prediction prev lacks, a prediction whose text differs
     * from prev's, or winning or machine numbers prev lacks; a null next is never better.
     */
    public final boolean isBetter( DrawRecord prev, DrawRecord next )
    {
        if( next == null )
        {
            return false;
        }

        if( ( prev == null || prev.hasPrediction() == false ) && next.hasPrediction() )
        {
            // Reached only when next has a prediction here, so a null prev never gets
            // dereferenced: a null prev with a prediction in next returns true above.
            return true;
        }else if( next.hasPrediction() && prev.hasPrediction() ){

            if( !isSameText( next.getPrediction(), prev.getPrediction() ) )
            {
                return true;
            }
        }
        boolean hasWinning = (prev == null || !prev.hasWinningNumbers()) && next.hasWinningNumbers();
        boolean hasMachine = ( prev == null || !prev.hasMachineNumbers() ) && next.hasMachineNumbers();

        return hasWinning || hasMachine;
    }
    public static Lotcaster getInstance()
    {
        return instance;
    }

    /**
     * retries picks the path: 2 retries recursively, 1 fetches remotely unless a fetch ran within
     * 2 seconds, 0 reads stored records, anything else returns false.
     */
    public boolean refreshWithRetry( boolean isForceRefresh, int retries )
    {
        switch( retries )
        {
            case 2:
                // With retries 2 the loop calls itself with 1, then 0, then -1 (which returns
                // false), and on leaving retries is -2; with no break the switch then falls into
                // case 1.
                while( retries --> -1 )
                {
                    if( refreshWithRetry( isForceRefresh, retries ) )
                    {
                        return true;
                    }
                }
                // no retry succeeded, continue with the timed fetch

            case 1:
                // lastAdTime is stamped before fetching, so another call within 2 seconds reads
                // the stored records instead; e.g. calls 1500 ms apart give one fetch and one
                // local load.
                long now = System.currentTimeMillis();
                long lastAdTime = getSettings().getLastAdTime();
                long diff = now - lastAdTime;
                long min = TimeUnit.SECONDS.toMillis( 2 );
                if( diff > min )
                {
                    getSettings().setLastAdTime( now );
                    return fetchPredictions(isForceRefresh);
                }
                return loadPrediction( isForceRefresh );

            case 0:
                return loadPrediction( isForceRefresh );

            default:
                // Negative counts land here, which ends the recursion started in case 2.
                return false;
        }
    }

    /**
     * An IOException leaves settings as it was; a null result, for example from an empty file,
     * gets fresh settings, otherwise the launch count goes up.
     */
    public void loadSettings()
    {
        try
        {
            loadSettingsFile(true);

        }catch( IOException ex ){
            ex.printStackTrace();
        }

        UserStats current = settings;
        if( current == null )
        {
            createSettings();
        }else{
            current.incrementLaunchCount();
        }
    }

    /**
     * Entry point for a session; all the work is in startService.
     */
    public void initialize()
    {
        startService( this );
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set first so getInstance works in the posted runnable below and in the drawable helpers.
        instance = this;

        // Notification channels exist only on API 26 and up; the id must match the one
        // showNotification passes to its builder.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        {
            CharSequence name 					= "lot-3172";
            int importance 						= NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel 		= new NotificationChannel( "lot-3172", name, importance );

            NotificationManager notificationManager = getSystemService( NotificationManager.class );

            notificationManager.createNotificationChannel( channel );
        }
        try
        {
            loadSettings();

            // Settings stored under a schema below 13 are replaced with fresh ones; only the
            // first-run and ads flags are carried over, so every other stored value is lost.
            if( 13 > getSettings().getSchemaVersion() )
            {
                boolean firstRun    = getSettings().isFirstRun();
                boolean adsEnabled   = getSettings().isAdsEnabled();

                createSettings();
                getSettings().setAdsEnabled( adsEnabled );
                getSettings().setFirstRun( firstRun );
            }


            // Posting to the main looper defers registration until onCreate has returned, and the
            // ads flag is read when the runnable runs, not now.
            Handler handler = new Handler( Looper.getMainLooper() );
            handler.post( new Runnable()
            {
                @Override
                public void run()
                {
                    if( getInstance().getSettings().isAdsEnabled() )
                    {
                        Lotcaster.this.registerConnectionReceiver();
                    }
                }
            });

        }catch( Exception ex ){

            log( ex.getMessage() );
            ex.printStackTrace();
        }
    }
    public boolean isInTimeWindow( boolean isForceRefresh )
    {
        if( isForceRefresh )
        {
            Calendar today = Calendar.getInstance();
            int hour 	= today.get( Calendar.HOUR_OF_DAY );
            int minute 	= today.get( Calendar.MINUTE );

            // True only for hours 18 to 21 with a minute above 40: 18:45 and 21:41 qualify, 19:30
            // and 22:50 do not.
            inTimeWindow = hour > 17 && minute > 40 && hour < 22;
        }
        return inTimeWindow;
    }

    /**
     * type selects the check: -1 always true, 1 DNS lookup, 2 default network state, 3 ping, 4
     * internet plus validated capabilities; any other value is false.
     */
    public boolean isNetworkAvailable( int type )
    {
        ConnectivityManager connectivityManager;
        NetworkInfo networkInfo;
        String host = "google.com";

        switch( type )
        {
            case -1:
                return true;

            default:
                return false;

            case 3:
                try
                {
                    // Starts an external ping process and blocks until it exits; exit code 0
                    // counts as reachable, and failing to start or being interrupted returns
                    // false.
                    Process ping = Runtime.getRuntime().exec( "ping -c 1 " + host );
                    return ping.waitFor() == 0;
                }catch( Exception e ){
                    e.printStackTrace();
                }
                return false;

            case 1:
                return canResolveGoogle();

            case 4:
                connectivityManager = (ConnectivityManager)this.getSystemService( CONNECTIVITY_SERVICE );
                // getActiveNetwork needs API 23, so older devices use the NetworkInfo connection
                // check.
                if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M )
                {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                    return networkInfo != null && networkInfo.isConnected();
                }else{
                    Network network = connectivityManager.getActiveNetwork();
                    if( network != null )
                    {
                        // A network only counts if it both offers internet and has been validated
                        // by the system.
                        NetworkCapabilities cap = connectivityManager.getNetworkCapabilities( network );

                        boolean hasInternet = cap.hasCapability( NetworkCapabilities.NET_CAPABILITY_INTERNET      						);
                        boolean isValidated = cap.hasCapability( NetworkCapabilities.NET_CAPABILITY_VALIDATED                           	);

                        {
                            log("CAPABILITY(INTERNET)" 						+ " : " + hasInternet					);
                            log("CAPABILITY(VALIDITY)" 						+ " : " + isValidated					);
                        }
                        return hasInternet && isValidated;

                    }else{
                        return false;
                    }
                }

            case 2:
                boolean hasNetwork = false;
                try
                {
                    connectivityManager = (ConnectivityManager)this.getSystemService( CONNECTIVITY_SERVICE );
                    if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M )
                    {
                        networkInfo      = connectivityManager.getActiveNetworkInfo();
                        hasNetwork  = networkInfo != null && networkInfo.isConnected();

                    }else{
                        // On API 23 and up this asks isDefaultNetworkActive instead of checking
                        // connection state.
                        hasNetwork  = connectivityManager.isDefaultNetworkActive();
                    }
                    return hasNetwork;

                }catch( Exception e ){
                    e.printStackTrace();
                }
                return hasNetwork;
        }
    }

    public boolean fetchPredictions(boolean isForceRefresh )
    {
        // Runs only when forced or nothing is loaded; otherwise returns false even if a history is
        // held.
        if( isForceRefresh || predictions == null )
        {
            try
            {
                // Cleared first, so an exception in the fetch leaves predictions null and
                // hasPredictions false.
                predictions = null;

                if( shouldLoadRemote() )
                {
                    // Calendar.MONTH is zero-based (January is 0); savePredictions and
                    // loadPrediction use the same year and month key.
                    predictions = getFetcher().fetchRecords( this, Calendar.getInstance().get( Calendar.YEAR ), Calendar.getInstance().get( Calendar.MONTH ) );
                }else{
                    SampleData.prepare();

                    predictions = LottoHistory.createLottoHistory( Calendar.getInstance().get( Calendar.DATE ) );
                }
                return hasPredictions();
            }catch( Exception ex ){
                ex.printStackTrace();
                return false;
            }
        }
        return false;
    }
    public boolean shouldLoadRemote()
    {
        return true;
    }

    /**
     * The daemon thread does not keep the process alive, so a refresh in flight can be cut off at
     * exit.
     */
    public void startRefreshThread( int day, boolean isForceRefresh, int retries )
    {
        RefreshTask task = new RefreshTask( this, retries, isForceRefresh, day );
        Thread thread = new Thread( task );
        thread.setName( "refresh-thread" );

        thread.setDaemon( true );
        thread.start();
    }

    /**
     * Reads the stored month's records when forced or nothing is loaded; the result is simply
     * whether a history is held afterwards.
     */
    public boolean loadPrediction( boolean isForceRefresh )
    {
        int year 	= 0;
        int month 	= 0;
        boolean isOkay 		= true;

        if( isForceRefresh || predictions ==  null )
        {
            Calendar today = Calendar.getInstance();
            year = today.get( Calendar.YEAR );
            month = today.get( Calendar.MONTH );

            predictions = getFetcher().loadRecords( this, year, month );
            if( predictions == null )
            {
                isOkay = false;
            }else{
                isOkay = true;
            }
        }

        // This final check decides the result, so an already loaded history counts as success
        // without any read.
        if( predictions == null )
        {
            isOkay = false;
        }else{
            isOkay = true;
        }
        return isOkay;
    }

    /**
     * Matches the trimmed country code against the cc_africa string array ignoring case, so " ng "
     * matches an entry "NG".
     */
    public boolean isAfricaCode()
    {
        try
        {
            String countryCode 		= userAgent.getCountry().trim();
            int index 				= 0;
            boolean isOkay 			= false;
            String[] africaCodes 	= getResources().getStringArray( R.array.cc_africa );

            while( index < africaCodes.length )
            {
                if( africaCodes[ index ].equalsIgnoreCase( countryCode ) )
                {
                    isOkay = true;
                    break;
                }
                index  ++;
            }
            return isOkay;

        }catch( Exception ex ){
            ex.printStackTrace();
        }
        // Any exception, such as a missing profile, makes the region check pass.
        return true;
    }

    /**
     * Ends a session: saves everything, drops in-memory data and the view, and marks the receiver
     * stopped.
     */
    public void resetAll()
    {
        getSettings().updateSessionTime();
        // Must run before the history and profile are cleared below, or there would be nothing
        // left to write.
        persistAll();

        if( hasPredictions() )
        {
            predictions.clear();
            predictions = null;
        }

        pending.clear();
        clearUserAgent();

        setView( null );

        try
        {
            Calendar today = Calendar.getInstance();

            // On the 31st after 17:00 the stored history directory is deleted.
            if( today.get( Calendar.DATE ) == 31 )
            {
                if( today.get( Calendar.HOUR_OF_DAY ) > 17 )
                {
                    File targetFolder = getFetcher().getHistoricDir( this );
                    targetFolder.delete();
                }
            }
        }catch( Exception ex ){
            ex.printStackTrace();
            log(ex.getMessage());
        }

        // Ends any RefreshTask wait loop and keeps ShowPredictionsTask from showing drawn numbers.
        setReceiverRunning( false );
        System.gc();
    }

    /**
     * Runs the forced network check off the calling thread because the ping blocks; the view must
     * still be set when it finishes.
     */
    public void refreshInBackground()
    {
        Runnable gatherer = new Runnable()
        {

            @Override
            public void run()
            {
                refreshToday( true );
            }
        };
        Thread thread = new Thread( gatherer );
        thread.setDaemon(true );
        thread.start();
    }

    /**
     * Each save runs regardless of the others' success, and their results are ignored.
     */
    public void persistAll()
    {
        savePredictions();
        saveSettings();
        saveUserAgent();
    }

    public HistoryRepository getFetcher()
    {
        if( fetcher == null )
        {
            fetcher = new HistoryRepository();
        }
        return fetcher;
    }

    /**
     * Returns false on any failure, including a null settings object; readJson parses this same
     * file with Gson, so the text toString produces must be JSON that maps back to UserStats.
     */
    public boolean saveSettings()
    {
        boolean isWriteable = true;
        try
        {
            File settingsFile       = new File( getFilesDir(), UserStats.class.getName() + ".cxr" );

            FileOutputStream fos    = new FileOutputStream( settingsFile );
            String data             = settings.toString();

            fos.write( data.getBytes( "UTF-8" ) );

            fos.flush();
            fos.close();

        }catch( Exception ex ){
            isWriteable = false;
            ex.printStackTrace();
        }
        return isWriteable;
    }

    public boolean savePredictions()
    {
        boolean isWriteable  = false;
        if( hasPredictions() )
        {
            // Stored under the current year and month, the same key loadPrediction reads back.
            isWriteable                = getFetcher().saveRecords( this, predictions.toString(), Calendar.getInstance().get( Calendar.YEAR ), Calendar.getInstance().get( Calendar.MONTH ) );
        }
        return isWriteable;
    }

    public UserStats getSettings()
    {
        return settings;
    }

    public UserProfile getUserAgent()
    {
        return userAgent;
    }

    public void clearUserAgent()
    {
        userAgent = null;
    }

    /**
     * False when there is no profile in memory or the write fails; readJson reads the file back by
     * the same class-based name.
     */
    public boolean saveUserAgent()
    {
        boolean isWriteable = true;
        if( userAgent != null )
        {
            try
            {
                log( "persisting user agent" );

                File agentFile          = new File( getFilesDir(), UserProfile.class.getName() + ".cxr" );
                FileOutputStream fos    = new FileOutputStream( agentFile );
                String data = userAgent.toString();

                fos.write( data.getBytes( "UTF-8" ) );

                fos.flush();
                fos.close();

            }catch( Exception ex ){
                isWriteable = false;
                ex.printStackTrace();
            }
        }else{
            isWriteable = false;
        }
        return isWriteable;
    }

    public void setActive( boolean active )
    {
        this.active = active;
    }

    /**
     * Posts or replaces the app's single notification, opening intent when tapped.
     */
    public void showNotification(
            Context 	context,
            String 		message,
            Intent 		intent
                                )
    {
        // Uses the channel id created in onCreate; on API 26 and up a notification on a channel
        // that does not exist is not shown.
        NotificationCompat.Builder builder 	= new NotificationCompat.Builder( context, "lot-3172" );
        builder.setSmallIcon( R.mipmap.lotcaster_icon 					                            );
        builder.setContentTitle( "Lotcaster Updates"												);
        builder.setContentText( message															    );
        builder.setAutoCancel( true                                                                 );
        // The array alternates off and on durations in milliseconds, starting with the delay
        // before the first buzz.
        builder.setVibrate( new long[]{ 0, 200, 100, 200, 100, 200, 300, 2000 }      			    );
        builder.setPriority( NotificationCompat.PRIORITY_DEFAULT                                    );
        // Messages longer than 35 characters after trimming get the expandable big-text style so
        // they are not cut off.
        if( message.trim().length() > 35 )
        {
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle(  	    );
            bigText.bigText( message																);
            builder.setStyle( bigText 																);
        }
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            builder.setColor( context.getColor( R.color.whitishGreenGrade1 					    ) );
        }else{
            builder.setColor( context.getResources().getColor( R.color.whitishGreenGrade1 		    ) );
        }
        // Request code 11 with no flags; each call's PendingIntent uses the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                11,
                intent,
                0
        );
        builder.setContentIntent( pendingIntent );

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(  			context 					);
        // The fixed id 55 makes each new notification replace the previous one.
        notificationManager.notify( 55, builder.build() );
    }

    public boolean hasPredictions()
    {
        return predictions != null;
    }

    /**
     * day is the day of the month the history is keyed by; with no history this returns null.
     */
    public DrawRecord getPrediction( int day )
    {
        if( hasPredictions() )
        {
            return predictions.getRecord( day );
        }else{
            return null;
        }
    }

    public DrawRecord getTodayPrediction()
    {
        return getPrediction( Calendar.getInstance().get( Calendar.DATE ) );
    }

    /**
     * The profile is loaded first, so onPredictionReady gets a stored or newly created one; getView
     * must be non-null here.
     */
    public void resetView()
    {
        getView().onReset();
        loadUserAgent();

        getView().onPredictionReady( userAgent );
    }

    public void setInBackground( boolean inBackground )
    {
        this.inBackground = inBackground;
    }

    /**
     * Reuses the existing receiver object; each call registers it again for connectivity,
     * battery-okay and airplane-mode broadcasts.
     */
    public void registerConnectionReceiver()
    {
        if( connectionReceiver  == null )
        {
            connectionReceiver = new ConnectionReceiver();
        }
        IntentFilter filter     = new IntentFilter(            );

        filter.addAction(       ConnectivityManager.CONNECTIVITY_ACTION     );
        filter.addAction(       Intent.ACTION_BATTERY_OKAY                  );
        filter.addAction(       Intent.ACTION_AIRPLANE_MODE_CHANGED         );

        registerReceiver( connectionReceiver, filter        );
    }

    /**
     * Keeps a profile already in memory; otherwise loads the stored one and, if that fails or is
     * empty, creates one with a random id.
     */
    public void loadUserAgent()
    {
        if( userAgent == null )
        {
            try
            {
                userAgent = readJson( UserProfile.class 	);
            }catch( Exception ex ){
                ex.printStackTrace();
            }

            if( userAgent == null )
            {
                // no stored profile, create a new one
                try
                {
                    userAgent = UserProfile.createWithRandomId();
                }catch( Exception ex ){
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the JSON stored in the files directory under the class name plus .cxr; a missing file
     * throws FileNotFoundException.
     */
    public final <T> T readJson( Class<T> clazz ) throws IOException
    {
        FileReader fr = null;
        StringBuilder strBuilder = new StringBuilder( 2000 );

        File userFile = new File( getFilesDir(), clazz.getName() + ".cxr" );
        fr = new FileReader( userFile );

        // Reads one character at a time for as long as the reader reports more is ready.
        while( fr.ready() )
        {
            strBuilder.append( (char) fr.read() );
        }
        fr.close();

        // Gson returns null for empty text, which callers turn into fresh objects.
        return new Gson().fromJson( strBuilder.toString(), clazz 	);
    }

    public final synchronized AppView getView()
    {
        return view;
    }
    public synchronized void setView( AppView view )
    {
        this.view = view;
    }

    /**
     * A position below 1 yields six drawables, Monday through Saturday; otherwise position is a
     * Calendar day constant and the array holds that day's drawable, null for Sunday.
     */
    public Drawable[] getDrawables( int position, int scale )
    {
        Drawable[] drawables;

        if( position < 1 )
        {
            drawables = new Drawable[]{

                    getDrawableForDay( Calendar.MONDAY,     scale	),
                    getDrawableForDay( Calendar.TUESDAY,    scale 	),
                    getDrawableForDay( Calendar.WEDNESDAY,  scale 	),
                    getDrawableForDay( Calendar.THURSDAY,   scale 	),
                    getDrawableForDay( Calendar.FRIDAY,     scale	),
                    getDrawableForDay( Calendar.SATURDAY,   scale 	)

            };
        }else{
            drawables = new Drawable[]{

                    getDrawableForDay( position,  scale	)
            };

        }
        return drawables;
    }

    /**
     * Each day's image is scaled to a square side of a day-specific fraction of scale: with 725,
     * Monday gets (int)(0.61 * 725) = 442, Tuesday 507, Wednesday 667 and Friday 725.
     */
    public Drawable getDrawableForDay( int day, int scale )
    {
        int size;
        Drawable graphics;
        Bitmap base;
        Bitmap result;

        switch( day )
        {

            case Calendar.MONDAY:
                size = (int)(0.61*scale);
                base = BitmapFactory.decodeResource( getInstance().getResources(), R.drawable.monday_special );
                result = Bitmap.createScaledBitmap( base, size, size, true );
                graphics = new BitmapDrawable( result 	);
                break;

            case Calendar.TUESDAY:
                size = (int)(0.7*scale);
                base = BitmapFactory.decodeResource( getInstance().getResources(), R.drawable.lucky_tuesday );
                result = Bitmap.createScaledBitmap( base, size, size, true );
                graphics = new BitmapDrawable( result 	);
                break;

            case Calendar.WEDNESDAY:
            	size = (int)(0.92*scale);
                base = BitmapFactory.decodeResource( getInstance().getResources(), R.drawable.mid_week );
                result = Bitmap.createScaledBitmap( base, size, size, true );
                graphics = new BitmapDrawable( result 	);
                break;

            case Calendar.THURSDAY:
            	size = (int)(0.61*scale);
                base = BitmapFactory.decodeResource( getInstance().getResources(), R.drawable.fortune_thursday );
                result = Bitmap.createScaledBitmap( base, size, size, true );
                graphics = new BitmapDrawable( result 	);
                break;

            case Calendar.FRIDAY:
            	size = scale;
                base = BitmapFactory.decodeResource( getInstance().getResources(), R.drawable.friday_bonanza );
                result = Bitmap.createScaledBitmap( base, size, size, true );
                graphics = new BitmapDrawable( result 	);
                break;

            case Calendar.SATURDAY:
            	size = scale;
                base = BitmapFactory.decodeResource( getInstance().getResources(), R.drawable.national_weekly );
                result = Bitmap.createScaledBitmap( base, size, size, true );
                graphics = new BitmapDrawable( result 	);
                break;

            // Sunday and any value outside the Calendar day range have no image.
            default:
                graphics = null;
                break;
        }
        return graphics;
    }
    public final void createSettings()
    {
        settings = new UserStats( 										);
    }

    /**
     * Flips the first-run flag, the one startService reads to choose between dismissing the dialog
     * and showing an ad.
     */
    public void toggleNotifications()
    {
        boolean notFirstRun = !getSettings().isFirstRun();

        getSettings().setFirstRun( notFirstRun );
    }

    public void unregisterConnectionReceiver()
    {
        // The null check makes repeated calls no-ops, and clearing the field lets the next
        // register create a new receiver.
        if( connectionReceiver != null )
        {
            unregisterReceiver( connectionReceiver 			);
            connectionReceiver = null;
        }
    }

    public void toggleLottery()
    {
        boolean show = !settings.isAdsEnabled();
        setLotteryEnabled( show );
    }

    /**
     * Stores the ads flag, sets the long-sequence alarm to match, and registers or unregisters the
     * connectivity receiver accordingly.
     */
    public void setLotteryEnabled( boolean show )
    {
        settings.setAdsEnabled( show 								);
        LotteryDataReceiver.setLongSequenceAlarm( this, show        ) ;

        if( show )
        {
            registerConnectionReceiver(										);
        }else{
            unregisterConnectionReceiver(									);
        }
    }

    public Object getLock()
    {
        return lock;
    }

    /**
     * loaded is set by ShowPredictionsTask: true when today's record has a prediction but no drawn
     * numbers.
     */
    public synchronized boolean isDataLoaded()
    {
        return loaded;
    }

    /**
     * Must run on a thread with a Looper, since the Handler below binds to the calling thread, and
     * the view must already be set for the first-run dismissDialog and resetView calls.
     */
    public void startService( Context context )
    {
        // Marked running before anything else so refreshes started during startup see the receiver
        // as active.
        setReceiverRunning( true 										);
        loadSettings(													);

        {
            settings.sessionStartTime 	= System.currentTimeMillis();	//active time
        }
        // The impression count goes up only for users the policy does not consider recently
        // active.
        if( !getStatusChecker().isRecentlyActive() )
        {
            getSettings().incrementImpressionCount(						);
        }
        new InterstitialAdManager( getSettings(),context 				);
        updateTodayView( 												);

        if( getSettings().isFirstRun() )
        {
            getView().dismissDialog(									);

        }else{
            InterstitialAdManager.getInstance().showAd(					);
        }
        LotteryDataReceiver.setLongSequenceAlarm( getInstance(), getSettings().isAdsEnabled() );
        // Runs after startService returns; loadBindings only starts a thread, so resetView can run
        // before the bindings arrive.
        Handler handler = new Handler(									);
        handler.post( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Lotcaster.this.loadBindings();
                        Lotcaster.this.resetView();
                    }
                }
        );
    }

    /**
     * Decodes and scales today's image on a daemon thread, then hands it to the view on the main
     * thread.
     */
    public final void updateTodayView()
    {
        Thread image = new Thread( new Runnable()
        {
            @Override
            public void run()
            {
                final Calendar 	today 		= Calendar.getInstance();
                final Object[] 	dayLabelAndDrawable 		= getDayLabelAndDrawable( today.get( Calendar.DAY_OF_WEEK ), 725	);

                int adjustment = today.get( Calendar.DAY_OF_WEEK );

                // Monday, Tuesday and Thursday get an offset of 50, the same shift
                // ShowPredictionsTask applies for those days.
                adjustment = adjustment == Calendar.MONDAY || adjustment == Calendar.TUESDAY || adjustment == Calendar.THURSDAY ? 50: 0;
                final int offset 	= adjustment;

                Handler handler 	= new Handler( Looper.getMainLooper() 	);
                handler.post( new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The label slot is left null here; ShowPredictionsTask passes the
                                // day label in its call.
                                getView().showNotification(
                                        today.getTimeInMillis(),
                                        offset,
                                        (Drawable) dayLabelAndDrawable[1],
                                        null,
                                        null
                                );
                            }
                        }
                );
            }
        });
        image.setDaemon( true );
        image.start();
    }

    public final void loadBindings()
    {
        if( shouldLoadRemote() )
        {
            System.gc();
            Thread binds = new Thread( new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The URL is the current central host followed by the bindings file name
                        // from resources.
                        String host = HostConfig.buildCentralUrl( Lotcaster.this.getBaseContext() ) + getResources().getString( R.string.app_binds_filename 		);
                        String data = Lotcaster.this.fetchUrl( host );

                        if( data != null )
                        {
                            JsonObject json  = new JsonParser().parse( data ).getAsJsonObject();
                            // Assigned from this background thread, and only after a successful
                            // fetch and parse; failures leave bindings unchanged.
                            bindings = json;
                        }
                    }catch( Exception ex ){
                        ex.printStackTrace();
                    }
                }
            }
            );
            binds.setDaemon( true					);
            binds.setName( "application_bind_thread" 											);
            binds.start();
        }
    }
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        // Saves state so data survives if the process is then killed.
        persistAll();
    }

    @Override
    public void onTerminate()
    {
        // Saving comes first, while the history and profile are still in memory.
        persistAll();
        unregisterConnectionReceiver();

        statusChecker =  null;
        if( hasPredictions() )
        {
            predictions.clear();
            predictions = null;
        }

        super.onTerminate();
        instance = null;
    }

    /**
     * Returns a two-element array, the label String at index 0 and the Drawable at index 1;
     * callers cast each slot by position.
     */
    public Object[] getDayLabelAndDrawable( int dayOfWeek, int scale )
    {
        Drawable graphics;

        graphics = getDrawableForDay( dayOfWeek, scale );
        String text;
        switch( dayOfWeek )
        {

            case Calendar.MONDAY:
                text = "MONDAY SPECIAL";
                break;

            case Calendar.TUESDAY:
                text = "LUCKY TUESDAY";
                break;

            case Calendar.WEDNESDAY:
                text = "MID WEEK";
                break;

            case Calendar.THURSDAY:
                text = "FORTUNE THURSDAY";
                break;

            case Calendar.FRIDAY:
                text = "FRIDAY BONANZA";
                break;

            case Calendar.SATURDAY:
                text = "NATIONAL WEEKLY";
                break;

            case Calendar.SUNDAY:
                text = "SUNDAY";
                // Sunday has a label but no image; getDrawableForDay returns null for it anyway.
                graphics = null;
                break;

            default:
                text = "";
                graphics = null;
                break;
        }
        return new Object[]{
                text,
                graphics
        };
    }
    /**
     * Built lazily from the settings object in place at the first call.
     */
    public AdPolicy getStatusChecker()
    {
        if( statusChecker == null )
        {
            statusChecker = new AdPolicy( settings );
        }
        return statusChecker;
    }
    public synchronized void setRefreshing( boolean refreshing )
    {
        this.refreshing = refreshing;
    }
    public synchronized boolean isRefreshing()
    {
        return refreshing;
    }

    public  boolean  loaded = false;

    /**
     * With ignoreCache false an already loaded settings object is kept; otherwise the file is read
     * again and its result, possibly null, replaces settings.
     */
    public void loadSettingsFile( boolean ignoreCache ) throws IOException
    {
        if( settings == null || ignoreCache )
        {
            settings = readJson( 							UserStats.class 								);
        }
    }

    public boolean isActive()
    {
        return active;
    }

    /**
     * A null value starts a background load but returns at once, so the first call can still
     * return null.
     */
    public JsonObject getBindings()
    {
        if( bindings == null )
        {
            loadBindings();
        }
        return bindings;
    }

    /**
     * The body is empty, so log calls produce no output.
     */
    public static void log( String message ){
     }

    public boolean isInBackground()
    {
        return inBackground;
    }

    public final void showMessage( String message, boolean isForceRefresh, LottoHistory previous )
    {
        // Falls back to the history captured before the refresh when the refresh left nothing
        // loaded.
        if( predictions == null )
        {
            if( previous != null )
            {
                predictions = previous;
            }
        }
        if( getView() != null )
        {
            getView().showToast( isForceRefresh, message                      );

        }
    }

    /**
     * Returns the response body, "" for a null or empty host, or null when an IOException occurs.
     */
    public String fetchUrl( String host )
    {
        if( host == null || host.length() == 0 )
        {
            return "";

        }else{

            HttpURLConnection connection 	= null;
            // Starts as HTTP_OK, so a failure before any response code arrives does not rotate the
            // host.
            int responseCode            = HttpURLConnection.HTTP_OK;

            try
            {
                URL url 			    = new URL( host 													);
                connection 	  		    = (HttpURLConnection)url.openConnection();
                connection.setReadTimeout( (int) TimeUnit.MINUTES.toMillis( 5 ) );
                connection.setConnectTimeout( (int) TimeUnit.MINUTES.toMillis( 1 ) );
                connection.connect(				    				    );

                responseCode = connection.getResponseCode(				    );
                InputStream input = connection.getInputStream(			);
                // available only sizes the buffer; the loop below reads until end of stream.
                int dataSize = input.available(						);

                StringBuilder buffer = new StringBuilder(				dataSize);

                int ch = 0;

                while( ( ch = input.read() 			) > -1 			    )
                {
                    buffer.append( (char)ch 							    	);
                }
                input.close(							   				        );
                return buffer.toString(										    );

            }catch( IOException ex ){
                ex.printStackTrace(											    );
                if( connection != null )
                {
                    // A non-200 reply, such as 404 making getInputStream throw, switches the host
                    // for later requests.
                    if( responseCode != HttpURLConnection.HTTP_OK )
                    {
                        HostConfig.rotateHost(                                  );
                    }
                }
            }
            return null;
        }
    }

    public void refreshForToday( boolean isForceRefresh, int retries 	)
    {
        // ShowPredictionsTask uses the day of the month as the record key.
        int dayOfMonth = Calendar.getInstance().get( Calendar.DATE 		);
        startRefreshThread( dayOfMonth, isForceRefresh, retries 			);
    }
}
