package gallalor.lotcaster;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.history.CentralPage;

/**
 * Runs the app's own Lotcaster under Robolectric with the central host served on its loopback
 * port from the test's own JSON: a path missing from served answers 404.
 */
public abstract class AppTestSupport {
    protected final Map<String, String> served = new ConcurrentHashMap<>();
    protected final List<String> requested = new CopyOnWriteArrayList<>();
    protected HttpServer host;
    protected Lotcaster app;

    @Before
    public void startHost() throws Exception {
        app = Lotcaster.getInstance();
        host = HttpServer.create(new InetSocketAddress("127.0.0.1", 3172), 0);
        host.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath().substring(1));
            String body = served.get(exchange.getRequestURI().getPath().substring(1));
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        host.start();
    }

    @After
    public void stopHost() {
        host.stop(0);
    }

    /** Runs the main looper and waits for the app's threads until done holds or maxMs pass. */
    protected static boolean settle(long maxMs, BooleanSupplier done) {
        long end = System.currentTimeMillis() + maxMs;
        while (true) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the home page's starter check to end, as a user's tap comes after it. */
    protected static void waitForStarterCheck(MainActivity activity) {
        settle(5000, () -> findText(activity, "FAILED TO ACCESS SERVER") != null
                || !(activity.screenNavigator.currentPage instanceof CentralPage)
                || activity.findViewById(R.id.allow_notifications).isEnabled());
    }

    /** Runs the main looper until the drawer settles, stepping it as each frame would. */
    protected static boolean settleDrawer(MainActivity activity, boolean open) {
        return settle(3000, () -> {
            activity.drawerLayout.computeScroll();
            return activity.drawerLayout.isDrawerOpen(GravityCompat.START) == open
                    && activity.drawerLayout.isDrawerVisible(GravityCompat.START) == open;
        });
    }

    protected static MainActivity launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    protected static MainActivity launch() {
        return launch(null);
    }

    /** The shown TextView whose text contains text, or null. */
    protected static TextView findText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static TextView findText(MainActivity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** The month file name the app asks the central host for, month zero-based. */
    protected static String monthFile(Calendar day) {
        return day.get(Calendar.YEAR) + "-" + day.get(Calendar.MONTH) + "-LottoHistoryRecords";
    }

    /** One record as the central host writes it. */
    protected static String record(Calendar day, String prediction, String winning, String machine) {
        return "\"" + day.get(Calendar.DAY_OF_MONTH) + "\":{\"dateInMilleseconds\":" + day.getTimeInMillis()
                + ",\"posInCat\":" + day.get(Calendar.DAY_OF_MONTH) + ",\"recordStatus\":\"OPEN\""
                + (prediction == null ? "" : ",\"prediction\":\"" + prediction + "\"")
                + (winning == null ? "" : ",\"winningNumbers\":\"" + winning + "\"")
                + (machine == null ? "" : ",\"machineNumbers\":\"" + machine + "\"") + "}";
    }

    /** Serves this month with only today's record. */
    protected String serveToday(String prediction, String winning, String machine) {
        Calendar today = Calendar.getInstance();
        String json = "{\"data\":{" + record(today, prediction, winning, machine) + "}}";
        served.put(monthFile(today), json);
        return json;
    }

    /**
     * Stores this month with today's record, holds it, and marks a fetch as just done, so the
     * start-up refresh reads the stored month and predictions are held throughout.
     */
    protected void storeToday(String prediction, String winning, String machine) {
        Calendar today = Calendar.getInstance();
        String json = "{\"data\":{" + record(today, prediction, winning, machine) + "}}";
        app.getFetcher().saveRecords(app, json, today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        app.predictions = app.getFetcher().loadRecords(app, today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        app.getSettings().setLastAdTime(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1));
        app.saveSettings();
    }
}
