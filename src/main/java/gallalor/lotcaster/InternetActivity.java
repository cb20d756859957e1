/*
 * Shows the activity_internet layout in a window whose background drawable is replaced by a fully
 * transparent color.
 */
package gallalor.lotcaster;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * <h1 style="color:indigo">Internet Activity</h1>
 */
public class InternetActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_internet);
    }
}
