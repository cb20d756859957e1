/*
 * Base class for a screen that the navigator swaps into a container. Subclasses supply the content
 * view, and show and hide toggle its visibility. The ad policy and navigator are injected through
 * setters after construction, so both are null inside a subclass constructor.
 */
package app.history;

import android.content.Context;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import gallalor.lotcaster.R;

public abstract class Page {
    public final View view;
    public AdPolicy adPolicy;
    public PageNavigator navigator;
    public Context context;

    public Page(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public AdPolicy getAdPolicy() {
        return adPolicy;
    }

    public PageNavigator getNavigator() {
        return navigator;
    }

    public Context getContext() {
        return context;
    }

    public abstract View getContentView();

    /**
     * INVISIBLE and GONE both count as not visible; only VISIBLE returns true.
     */
    public boolean isVisible() {
        return getContentView().getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (getContentView() != null) {
            // Bringing the view to the front before making it visible keeps it drawn above its
            // siblings in the same parent.
            getContentView().bringToFront();
            getContentView().setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (getContentView() != null) {
            // GONE rather than INVISIBLE, so the hidden page takes no layout space.
            getContentView().setVisibility(View.GONE);
        }
    }

    public void setAdPolicy(AdPolicy adPolicy) {
        this.adPolicy = adPolicy;
    }

    public void setNavigator(PageNavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * switchPage calls both after each show. The drawer hook is empty; a page shows the toolbar
     * unless it overrides the app bar hook, as CentralPage does to hide it.
     */
    public void onAttachDrawer(DrawerLayout drawerLayout, NavigationView navigationView) {
    }

    public void onAttachAppBar(AppBarLayout appBar) {
        appBar.findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
    }
}
