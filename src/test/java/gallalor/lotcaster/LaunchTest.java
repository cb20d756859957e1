package gallalor.lotcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsHomePageWithDrawerMenu() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View welcome = activity.findViewById(R.id.welcome);
        assertNotNull(welcome);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertEquals("Predictions", activity.navigationView.getMenu().findItem(R.id.menu_item_predictions).getTitle().toString());
    }
}
