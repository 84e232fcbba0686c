/*
 * Opens the screen for one configured tab. The constructor copies the tab's controller, display
 * name, URL and category id from the config's tab list by index, and execute turns them into a
 * launch. A few special controllers are matched first, and URLs that UrlUtils.isMoroUrl accepts go
 * to LaunchActionHelper. Otherwise an activity class is loaded by name from the section mapped to
 * the controller. Tabs with an in-app purchase entry that isn't unlocked open the purchase screen
 * instead.
 */
package com.zalralor.app_804.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.zalralor.app_804.R;
import com.zalralor.billing.InAppPurchase;
import com.zalralor.config.ConfigManager;
import com.zalralor.constants.IntentExtras;
import com.zalralor.helpers.App;
import com.zalralor.helpers.AurasmaHelper;
import com.zalralor.helpers.ContentManager;
import com.zalralor.helpers.Debug;
import com.zalralor.helpers.LaunchActionHelper;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.SectionHelper;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.UrlUtils;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

import java.util.Hashtable;
import java.util.List;

public class OnLauncherClickListener implements OnClickListener {
    
    public static final String TAG = OnLauncherClickListener.class.getName();
    
    private String controller;
    private String title;
    private String url;
    private String categoryId;
    private Activity activity;
    private boolean noActivityHistory;
    
    public OnLauncherClickListener( Activity activity, int index ) {
        this( activity, index, false );
    }
    
    public OnLauncherClickListener( Activity activity, int index, boolean noActivityHistory  ) {
        this.activity = activity;
        this.noActivityHistory = noActivityHistory;
        
        List<DataRow> tabs = ConfigManager.get().getTabData();
        // Throws IndexOutOfBoundsException for an index outside the tab list; the constructor does
        // not catch it.
        DataRow tab = tabs.get( index );
        this.controller = tab.getValue( R.string.K_TAB_CONTROLLER );
        this.title = tab.getValue( R.string.K_TAB_DISPLAY_NAME );
        this.url = tab.getValue( R.string.K_URL );
        this.categoryId = tab.getValue( R.string.CATEGORY_ID );
    }
    
    @Override
    public void onClick( View v ) {
        
        if ( Debug.NAVIGATION_FEEDBACK_ENABLED ) {
            Utils.shortVibrate();
         }
        execute();        
    }
    
    public void execute() {
        
        ConfigManager confMan = ConfigManager.get();
        Context context = App.get();
        Class<?> clazz;
        Hashtable<String, String> controllerToSectionMap = confMan.getControllerToSectionMap();
        
        try {
            // name is the section for this controller, or null if the map has no entry; it decides
            // the class to load and offline availability.
            String name = controllerToSectionMap.get( controller );
            int itemType = -1;
            
            // If the network is down and the section isn't available offline, the click does
            // nothing, with no message.
            if ( Utils.isNetworkUp() || Utils.isAvailableOffline( name ) ) { //Means if the network is enabled or if configured OFFLINE         
                
                // A result other than -1 is a string resource that replaces title; the field keeps
                // the replaced value for later clicks.
                int resId = confMan.getDefaultSectionTitleResId( title );
                if ( resId != -1 ) {
                    title = context.getString( resId );
                }
                    
                // Special controllers match by controller name or by appearing inside the URL,
                // checked in this order; a null controller throws here and ends in the dead-link
                // toast.
                if ( controller.equals( "MRARViewController" ) || ( !Utils.isEmpty(url) && url.contains( "MRARViewController" ) ) ) {
                    clazz = Class.forName( "com.artoolworks.ar.unity.UnityARPlayerActivity" );
                } else if ( controller.equals( "PMSoundboardViewController" ) ||  (!Utils.isEmpty(url) && url.contains( "PMSoundboardViewController" )) ) {
                    clazz = Class.forName( "com.piasmedia.soundboard.PMSoundBoardActivity" );
                } else if ( controller.equals( "MRAurasmaViewController" ) || (!Utils.isEmpty( url ) && url.contains( "MRAurasmaViewController" ) ) ) {
                    AurasmaHelper.startAurasma( activity );
                    return;
                } else if ( UrlUtils.isMoroUrl( url ) ) {
                    new LaunchActionHelper( activity, url,  "Home", title ).run();
                    return;
                } else {   
                	// With the default item view set to list, coverflow sections open their list
                	// activity instead, and itemType records which item type to show.
                	if( confMan.getValue( R.string.K_ITEM_VIEW_DEFAULT ).equals( "list" ) && SectionHelper.isCoverflowItem( name ) ) {
                		itemType = SectionHelper.getItemType( name );
                		name = SectionHelper.getItemListActivity( name );
                	}
                    String className =  Strings.build( context.getPackageName(), ".", Utils.prependSubPkgName( name ) );
                    // Class.forName throws ClassNotFoundException when no such class exists, which
                    // lands in the catch and shows the dead-link toast.
                    clazz = Class.forName( className );
                }
                
                if ( clazz != null ) {
                    StringBuffer urlBuffer = new StringBuffer( "moro://" );
                    urlBuffer.append( controller );
                    if ( !Utils.isEmpty( categoryId ) )
                        urlBuffer.append( "?category_id=" + categoryId );

                    String moroUrl = urlBuffer.toString();
                    DataRow iaPurchase = confMan.getData( R.string.K_IA_PURCHASE_ANDROID );
                    // Counts as locked only if this URL has a purchase entry and ContentManager
                    // reports that product and term as not unlocked.
                    boolean locked = false; //Assume not found
                    if ( iaPurchase != null ) {
                        DataRow row = iaPurchase.getChild( moroUrl );
                        if ( row != null ) {
                            ContentManager lockedMan = ContentManager.newInstance();
                            locked = !lockedMan.isIapUnlocked( row.getValue( R.string.K_PRODUCT ), row.getValue( R.string.K_TERM ) );
                        }
                    }
                    Intent intent;
                    if ( locked ) {
                        // A locked tab opens the purchase screen with the moro URL and title
                        // instead of the target class.
                        intent = new Intent( context, InAppPurchase.class ).putExtra( IntentExtras.get( "url" ), moroUrl );
                        intent.putExtra( IntentExtras.get( "title" ), title );
                    } else {
                    	intent =  new Intent( context, clazz );
                    	intent.putExtra( IntentExtras.get( "title" ), title );
                    	// itemType is above -1 only after the coverflow branch; the Categories
                    	// section gets these extras too, with itemType -1.
                    	if( itemType > -1 || "Categories".equals( name ) ) {
                    		intent.putExtra( IntentExtras.get( "itemType" ), itemType);
                    		intent.putExtra( IntentExtras.get( "controller" ), controller);
                    	}
                    	if( !Utils.isEmpty( categoryId ) ) {
                    		intent.putExtra( IntentExtras.get( "categoryId" ), categoryId );
                    		intent.putExtra( IntentExtras.get( "guid" ), categoryId );
                    	}
                    	if( !Utils.isEmpty( url ) ) {
                    		intent.putExtra( IntentExtras.get( "url" ), url);
                    	}        	
                    }
                    // setFlags replaces any flags on the intent; no-history keeps the opened
                    // activity out of the back stack once the user leaves it.
                    if ( noActivityHistory )
                        intent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );

                    activity.startActivity( intent );
                }
            }
        } catch ( Exception e ) {
            // Any exception in routing, class loading or launching ends here.
            MoroToast.makeText( R.string.link_dead, Toast.LENGTH_SHORT );
            Log.e( TAG, "", e );           
        }
    }

}
