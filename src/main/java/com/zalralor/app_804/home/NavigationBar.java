/*
 * Fills a navigation container with a BottomNavigation view for core configurations and hides the
 * container otherwise. init gives the container a solid background, then builds the view's content
 * for the section on a new thread. It then posts navigBarReady to the handler, which adds the view
 * to the container on the handler's thread. init must be called after construction, and the bar
 * appears only once that background work finishes.
 */
package com.zalralor.app_804.home;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.zalralor.app_804.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.config.ThemeManager;
import com.zalralor.helpers.GraphicsHelper;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.ThreadFactory;
import com.zalralor.views.BottomNavigation;

public class NavigationBar {
    public static final String TAG = NavigationBar.class.getName();

    private String section;
    private Activity activity;
    private LinearLayout navigationContainer;
    private BottomNavigation bottomNavigation;
    /**
     * new Handler() binds to the Looper of the thread that constructs this object, so construction
     * must happen on the UI thread for addView to run there.
     */
    private Handler handler = new Handler();
    private Runnable navigBarReady = new Runnable() {
        @Override
        public void run() {
            navigationContainer.addView( bottomNavigation );
        }
    };

    public NavigationBar( Activity activity, String section, LinearLayout navigationContainer ) {
        this.section = section;
        this.navigationContainer = navigationContainer;
        this.activity = activity;

    }

    public void init() {
        final ConfigManager confMan = ConfigManager.get();
        
        if( confMan != null && confMan.isCore() ) {
            navigationContainer.setBackgroundDrawable( createBackground() );
            bottomNavigation = new BottomNavigation( activity );

            ThreadFactory.newThread( new Runnable() {
                @Override
                public void run() {
                    bottomNavigation.init( section );
                    handler.post( navigBarReady );
                }
            }, Strings.build( TAG, "->", "constructor" ) ).start();
        } else {
            // Also taken when ConfigManager.get() returns null.
            navigationContainer.setVisibility( View.GONE );
        }
    }

    private GradientDrawable createBackground() {        
        int color = GraphicsHelper.getHsvChange( ThemeManager.get().getColor( R.string.K_NAVIGATION_BAR_COLOR  ), -0.3f );
        // Both gradient stops share one color, so the fill is solid; the stroke draws a 1-pixel
        // opaque near-black border.
        GradientDrawable drawable = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] { color, color } );
        drawable.setShape( GradientDrawable.RECTANGLE );
        drawable.setStroke( 1, 0xFF111111 );

        return drawable;
    }
}
