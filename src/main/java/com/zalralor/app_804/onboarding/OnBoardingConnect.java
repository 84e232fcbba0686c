/*
 * Runs the onboarding step that lists the configured social services and shows whether each one is
 * logged in. The adapter is created in onAttach and bound in onActivityCreated, after the base
 * class has built lv and its header. When a row is drawn, an existing login posts a message to the
 * host OnBoarding activity's Handler. Tapping a row either opens SocialAccounts for a logged-in
 * service or shows that service's login dialog. The dialog reports back through
 * loginDialogFinished, which forwards the event to the same Handler and redraws the rows so they
 * pick up the new login state.
 */
package com.zalralor.app_804.onboarding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalralor.app_804.R;
import com.zalralor.app_804.user.FacebookLoginFragment;
import com.zalralor.app_804.user.FoursquareLoginFragment;
import com.zalralor.app_804.user.RenrenLoginFragment;
import com.zalralor.app_804.user.SocialAccounts;
import com.zalralor.app_804.user.TwitterLoginFragment;
import com.zalralor.app_804.user.WeiboLoginFragment;
import com.zalralor.constants.IntentExtras;
import com.zalralor.events.ILoginDialogListener;
import com.zalralor.events.LoginEvent;
import com.zalralor.framework.AbstractLoginDialogFragment;
import com.zalralor.helpers.App;
import com.zalralor.helpers.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
class OnBoardingConnect extends OnBoardingAbstractListFragment implements ILoginDialogListener {

	static final String TAG = OnBoardingConnect.class.getName();

	private OnBoardingConnectListAdapter listAdapter;

    @Override
	public void onAttach(Activity activity){
		super.onAttach(activity);

        // Built in onAttach because it needs the activity. A retained fragment is attached again
        // after recreation, so each attach gets a fresh adapter.
        listAdapter = new OnBoardingConnectListAdapter(getActivity());
        listAdapter.setListHasBackground(hasBackgroundImage());
	}

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter also acts as the click listener, so a row tap reaches onItemClick below.
        setListAdapter(listAdapter);
        lv.setOnItemClickListener(listAdapter);
    }

    String getTitleInstructions(){
        // The welcome_to string is used as a format pattern with the application name as its
        // argument.
        return String.format(getString(R.string.welcome_to), confMan.getAppName());
    }

    String getBodyInstructions(){
        return getString(R.string.onboard_connect_body);
    }

    int getHeaderXmlResId(){
        return R.drawable.onboarding_icon;
    }

    /**
     * invalidateViews makes getView run again for the visible rows, so their login flags are read
     * anew.
     */
    public void invalidateListView(){
        getListView().invalidateViews();
    }

    private class OnBoardingConnectListAdapter extends OnBoardingAbstractListAdapter {

        /**
         * Service names in the order the configuration gives them. The constructor replaces the
         * empty list.
         */
        private List<String> rowItems = new ArrayList<String>();

        public OnBoardingConnectListAdapter(Activity activity) {
            super (activity);
            rowItems = confMan.getOnBoardingServices();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Foursquare has its own flag because it posts message code 109 instead of 403, while
            // still drawing its row as logged in.
            boolean loggedIn, foursquareLoggedIn=false;
            try {
                // The lowercased name is used both for matching and for looking up resources. For
                // example "Facebook" becomes "facebook", which is looked up as drawable/facebook
                // and string/facebook.
                String service = rowItems.get(position).toLowerCase();
                loggedIn = false;

                if ("facebook".equalsIgnoreCase(service)){
                    loggedIn = prefMan.getBoolean("isLoggedInFacebook");
                }else if ("twitter".equalsIgnoreCase(service)){
                    loggedIn = prefMan.getBoolean("isLoggedInTwitter");
                }else if ("foursquare".equalsIgnoreCase(service)){
                    foursquareLoggedIn = prefMan.getBoolean("isLoggedInFoursquare");
                }else if ("renren".equalsIgnoreCase(service)){
                    loggedIn = Utils.isLoggedIn("renren_token", "renren_exp");
                }else if ("weibo".equalsIgnoreCase(service)){
                    loggedIn = Utils.isLoggedIn("weibo_token", "weibo_exp");
                }

                // Report an existing login to the onboarding activity
                if (loggedIn){
                    // Posted every time this row is drawn, so scrolling or invalidateListView
                    // sends the message again.
                    Message msg = Message.obtain(((OnBoarding)getActivity()).getHandler(), 403);
                    msg.sendToTarget();
                }else if(foursquareLoggedIn){
                    Message msg = Message.obtain(((OnBoarding)getActivity()).getHandler(), 109);
                    msg.sendToTarget();
                }

                // getIdentifier returns 0 when no resource of that name and type exists in the
                // package.
                int iconResId = context.getResources().getIdentifier(service, "drawable", App.get().getApplicationContext().getPackageName());
                int textResId = context.getResources().getIdentifier(service, "string", App.get().getApplicationContext().getPackageName());
                return foursquareLoggedIn ? createMediaBox(position, parent, iconResId, textResId, true, true) :
                        createMediaBox(position, parent, iconResId, textResId, true, loggedIn);
            } catch (Exception e) {
                Log.i(TAG, "", e);
                return null;
            }
        }

        @Override
        public int getCount() {
            return rowItems.size();
        }

        /**
         * Opens the account screen for a service that is already logged in, with the check-in
         * button hidden, started for a result with request code 211.
         */
        private void launchSocialAccounts(String account){
            Intent i = new Intent(context, SocialAccounts.class);
            i.putExtra(IntentExtras.get("accountType"), account);
            i.putExtra(IntentExtras.get("hideCheckInButton"), true);
            startActivityForResult(i, 211);
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Position 0 is the list header
            if (position < 1){
                return;
            }
            boolean loggedIn;
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            AbstractLoginDialogFragment fragment = null;
            String tag = null;

            // The name is not lowercased here; equalsIgnoreCase matches any casing.
            String service = rowItems.get(position - 1);
            if ("facebook".equalsIgnoreCase(service)){
                loggedIn = prefMan.getBoolean("isLoggedInFacebook");
                if (loggedIn){
                    launchSocialAccounts("facebook");
                    return;
                }
                fragment = new FacebookLoginFragment();
                tag = FacebookLoginFragment.TAG;
            }else if ("twitter".equalsIgnoreCase(service)){
                loggedIn = prefMan.getBoolean("isLoggedInTwitter");
                if (loggedIn){
                    launchSocialAccounts("twitter");
                    return;
                }
                // Twitter uses its own dialog type. It is shown under the tag "twitter" without
                // the setShowsConfirmation call, then returns early.
                TwitterLoginFragment twFragment = new TwitterLoginFragment();
                twFragment.setLoginDialogListener(OnBoardingConnect.this);
                twFragment.show(fragmentManager, "twitter");
                return;
            }else if ("foursquare".equalsIgnoreCase(service)){
                loggedIn = prefMan.getBoolean("isLoggedInFoursquare");
                if (loggedIn){
                    launchSocialAccounts("foursquare");
                    return;
                }
                fragment = new FoursquareLoginFragment();
                tag = FoursquareLoginFragment.TAG;
            }else if ("renren".equalsIgnoreCase(service)){
                loggedIn = Utils.isLoggedIn("renren_token", "renren_exp");
                if (loggedIn){
                    launchSocialAccounts("renren");
                    return;
                }
                fragment = new RenrenLoginFragment();
                tag = RenrenLoginFragment.TAG;
            }else if ("weibo".equalsIgnoreCase(service)){
                loggedIn = Utils.isLoggedIn("weibo_token", "weibo_exp");
                if (loggedIn){
                    launchSocialAccounts("weibo");
                    return;
                }
                fragment = new WeiboLoginFragment();
                tag = WeiboLoginFragment.TAG;
            }
            // Shared path for Facebook, Foursquare, Renren and Weibo. The dialog reports back
            // through loginDialogFinished, skips its confirmation and is shown under its class
            // TAG.
            fragment.setLoginDialogListener(OnBoardingConnect.this);
            fragment.setShowsConfirmation(false);
            fragment.show(fragmentManager, tag);
        }
    }

    /**
     * Called by the login dialogs when they finish.
     */
    public void loginDialogFinished(LoginEvent event) {
        Handler h = ((OnBoarding)getActivity()).getHandler();
        // No obtain overload takes (Handler, int, int), so event.arg1 goes into the message's obj
        // field, boxed if it is an int. event.state becomes the message's what.
        Message msg = Message.obtain(h, event.state, event.arg1);
        msg.sendToTarget();

        // Redraws the rows so the new login state shows, which also re-posts any login messages
        // from getView.
        getListView().invalidateViews();
    }

}
