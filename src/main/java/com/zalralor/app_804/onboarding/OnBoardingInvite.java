/*
 * Runs the onboarding step for inviting friends from the connected social services. getFriends
 * starts a background task that records the logged-in services in accountTypes. That task posts
 * one find request per service, parses each reply into a FriendsExternalModel and fills the
 * adapter, keeping the sent flags of rows that were already listed. sendInvitations then posts the
 * selected friends' ids for each service in accountTypes. If no reply is "false", it marks those
 * rows as sent and, once the user taps OK in the alert, passes accountTypes to the OnBoarding
 * activity's Handler. accountTypes is filled only by the friends task, so getFriends has to run
 * before invitations are sent.
 */
package com.zalralor.app_804.onboarding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalralor.app_804.R;
import com.zalralor.app_804.user.FriendsExternalModel;
import com.zalralor.config.ThemeManager;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;
import com.zalralor.views.ProgressDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ValidFragment")
class OnBoardingInvite extends OnBoardingAbstractListFragment {

    static final String TAG = OnBoardingInvite.class.getName();

    private OnBoardingInviteListAdapter listAdapter;
    /**
     * Written on the friends task's background thread. Read by SendInvitationsTask and by the
     * success dialog's callback.
     */
    private ArrayList<String> accountTypes;


    /**
     * Creates the adapter each time the retained fragment is attached to an activity.
     */
    public void onAttach(Activity activity){
		super.onAttach(activity);

        listAdapter = new OnBoardingInviteListAdapter(getActivity());
        listAdapter.setListHasBackground(hasBackgroundImage());
	}
    
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);

        // A transparent footer of at least pix(70) leaves empty space under the last friend.
        // Footer dividers are turned off so no line is drawn above it.
        View footer = new View(getActivity());
        footer.setBackgroundDrawable(ThemeManager.FACTORY.newTransparentDrawable());
        footer.setMinimumHeight(Utils.pix(70));
        lv.setFooterDividersEnabled(false);
        lv.addFooterView(footer);
        // Replaces the zero divider height set by the base class.
        lv.setDividerHeight(2);

        setListAdapter(listAdapter);
    }

    void getFriends(){
        new GetExternalFriendsTask().execute();
    }

    /**
     * Switches the adapter's select-all mode and redraws the rows so their state follows.
     */
    void selectAll(boolean selectAll){
        listAdapter.setSelectAllMode(selectAll);
        listAdapter.notifyDataSetChanged();
    }

    List<DataRow> getInvites(){
        return listAdapter.getInvites();
    }

    void sendInvitations(){
        // With nothing selected, only a toast is shown and no request is made.
        if (getInvites().isEmpty()){
            MoroToast.makeText(R.string.no_friends_selected, Toast.LENGTH_SHORT, 215132);
        }else{
            new SendInvitationsTask().execute();
        }
    }

    @Override
    String getTitleInstructions() {
        return getString(R.string.onboard_invite_title);
    }

    @Override
    String getBodyInstructions() {
        return getString(R.string.onboard_invite_body);
    }

    @Override
    int getHeaderXmlResId() {
        return R.drawable.onboarding_icon;
    }

    private class SendInvitationsTask  extends AsyncTask<Void, Void, List<String>> {

        private ProgressDialogFragment progressDialog;

        @Override
        protected void onPreExecute() {
            // A dialog that cannot be cancelled blocks the screen until onPostExecute dismisses
            // it.
            progressDialog = new ProgressDialogFragment(getString(R.string.saving_additions));
            progressDialog.setCancelable(false);
            progressDialog.show(getActivity().getSupportFragmentManager(), "progress");
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            // Holds one reply per service that had at least one selected friend. Services with
            // none send no request.
            ArrayList<String> results = new ArrayList<String>();

            // Iterates the services found by the last friends load. Foursquare is never among
            // them.
            for (String accountType : accountTypes){
                String url = confMan.getFriendsInviteUrl(accountType);
                List<NameValuePair> args = new ArrayList<NameValuePair>();
                StringBuffer sb = new StringBuffer();
                // Each branch adds that service's credentials and collects the ids of the selected
                // rows that belong to the same service.
                if ("facebook".equals(accountType)){
                    args.add(new BasicNameValuePair("fbuid", prefMan.getString("fbuid")));
                    args.add(new BasicNameValuePair("session", prefMan.getString("fbsession")));
                    for (DataRow row : listAdapter.getInvites()){
                        if (FriendsExternalModel.getService(row).contentEquals("facebook")){
                            sb.append(row.getValue(R.string.K_FACEBOOK_ID)).append(",");
                        }
                    }
                }else if ("twitter".equals(accountType)){
                    args.add(new BasicNameValuePair("username", prefMan.getString("twitter_username")));
                    args.add(new BasicNameValuePair("password", prefMan.getString("twitter_pass")));
                    for (DataRow row : listAdapter.getInvites()){
                        if (FriendsExternalModel.getService(row).contentEquals("twitter")){
                            sb.append(row.getValue(R.string.K_TWITTER_ID)).append(",");
                        }
                    }
                }else if ("weibo".equals(accountType)){
                    args.add(new BasicNameValuePair("token", prefMan.getString("weibo_token")));
                    for (DataRow row : listAdapter.getInvites()){
                        if (FriendsExternalModel.getService(row).contentEquals("weibo")){
                            sb.append(row.getValue(R.string.K_WEIBO_ID)).append(",");
                        }
                    }
                }else if ("renren".equals(accountType)){
                    args.add(new BasicNameValuePair("token", prefMan.getString("renren_token")));
                    for (DataRow row : listAdapter.getInvites()){
                        if (FriendsExternalModel.getService(row).contentEquals("renren")){
                            sb.append(row.getValue(R.string.K_RENREN_ID)).append(",");
                        }
                    }
                }

                // For example, selected ids 12 and 34 build "12,34,", which is sent as "12,34".
                if (sb.toString().length() > 0){
                    // Drop the trailing comma
                    sb = sb.delete(sb.toString().length() - 1, sb.toString().length());
                    args.add(new BasicNameValuePair("friend_list", sb.toString()));

                    // The raw reply string is kept, and it may be null.
                    results.add(HttpClient.get().postRequest(url, args));
                }

            }
            return results;
        }

        @Override
        protected void onPostExecute(List<String> results) {
            progressDialog.dismiss();
            boolean failed = false;

            // Only a literal "false", in any case, counts as a failure. For example, replies
            // ["true", null] are treated as success.
            for (String result : results){
                if (result != null && result.equalsIgnoreCase("false")){
                    failed = true;
                }
            }

            if (failed){
                MoroToast.makeText(getString(R.string.error_try_again), Toast.LENGTH_SHORT, 215132);
            }else{

                // Stores the sent flag in the rows themselves, which lets the next friends load
                // carry it over.
                for (DataRow row : listAdapter.getInvites()){
                    row.updateValue("inviteSent", "true");
                }
                listAdapter.notifyDataSetChanged();

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.invite);
                builder.setMessage(R.string.additions_invite_success);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Handler h = ((OnBoarding) getActivity()).getHandler();
                        // accountTypes travels as the message's obj, with code 400, once the user
                        // taps OK.
                        Message msg = Message.obtain(h, 400, accountTypes);
                        msg.sendToTarget();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        }
    }


    private class GetExternalFriendsTask  extends AsyncTask<Void, Void, List<FriendsExternalModel>> {

        @Override
        protected void onPreExecute() {
            // Uses the inherited progress view, which onPostExecute hides again.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<FriendsExternalModel> doInBackground(Void... args) {
            ArrayList<FriendsExternalModel> dataModels = new ArrayList<FriendsExternalModel>();
            // Rebuilt on every run, always in the order facebook, twitter, renren, weibo, and only
            // with the services that are logged in.
            accountTypes = new ArrayList<String>();

            if (prefMan.getBoolean("isLoggedInFacebook")){
                accountTypes.add("facebook");
            }
            if (prefMan.getBoolean("isLoggedInTwitter")){
                accountTypes.add("twitter");
            }
            if (Utils.isLoggedIn("renren_token", "renren_exp")){
                accountTypes.add("renren");
            }
            if (Utils.isLoggedIn("weibo_token", "weibo_exp")){
                accountTypes.add("weibo");
            }

            for (String accountType : accountTypes){
                String url = confMan.getFriendsFindUrl(accountType);
                HttpClient httpClient = HttpClient.get();

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                // Every find request names its service, followed by that service's own
                // credentials.
                params.add(new BasicNameValuePair("service_type", accountType));
                if ("facebook".equals(accountType)){
                    params.add(new BasicNameValuePair("fbuid", prefMan.getString("fbuid")));
                    params.add(new BasicNameValuePair("session", prefMan.getString("fbsession")));
                }else if ("twitter".equals(accountType)){
                    params.add(new BasicNameValuePair("username", prefMan.getString("twitter_username")));
                    params.add(new BasicNameValuePair("password", prefMan.getString("twitter_pass")));
                }else if ("renren".equals(accountType)){
                    params.add(new BasicNameValuePair("token", prefMan.getString("renren_token")));
                }else if ("weibo".equals(accountType)){
                    params.add(new BasicNameValuePair("token", prefMan.getString("weibo_token")));
                }

                byte[] bytes = httpClient.postRequestGetBytes(url, params);

                // If a reply fails to parse, that service is logged and skipped, and the other
                // services still load.
                try {
                    FriendsExternalModel dataModel = new FriendsExternalModel(bytes);
                    dataModel.setService(accountType);
                    dataModels.add(dataModel);
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            }
            return dataModels;
        }
        
        @Override
        protected void onPostExecute(final List<FriendsExternalModel> dataModels) {
            List<DataRow> friends = new ArrayList<DataRow>();
            for (FriendsExternalModel dataModel : dataModels){
                friends.addAll(dataModel.getExternalFriendsFiltered(false, false));
            }


            // Keep the sent state of friends already invited
            for (int x=0; x< listAdapter.getCount(); x++){
                // These are the rows still held by the adapter, read before setItems replaces
                // them.
                DataRow oldItem = (DataRow) listAdapter.getItem(x);
                if (Utils.isTrue(oldItem.getValue("inviteSent"))){
                    for (DataRow row : friends){
                        if (row.getValue(R.string.K_NICKNAME).contentEquals(oldItem.getValue(R.string.K_NICKNAME)) &&
                                FriendsExternalModel.getService(row).contentEquals(FriendsExternalModel.getService(oldItem))){
                            row.updateValue("inviteSent", "true");
                        }
                    }
                }
            }


            // With no friends, a toast explains logging in, and the list is still replaced by the
            // empty result.
            if (friends.size() == 0){
                MoroToast.makeText(R.string.onboard_login_explain, Toast.LENGTH_SHORT, 215132);
            }

            listAdapter.setItems(friends);
            progress.setVisibility(View.GONE);
        }
    }

}
