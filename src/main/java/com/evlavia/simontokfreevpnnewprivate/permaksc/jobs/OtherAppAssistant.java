/*
 * Fetches a JSON config from AdsConfig.ALL_CONFIG_URL on a background thread, takes its "otherapp"
 * object, parses it with Gson into a RecommendedResponse and stores that in the OtherAppData
 * singleton. Progress is reported through FetchProcess: preExecute first, then either postExecute
 * or errorMessage. showDialogRecommandedApp later reads the stored response to build a dialog. The
 * dialog promotes one randomly chosen listed app, offers a rating link and, in exit mode, a button
 * that closes the activity. If no fetch has succeeded, the dialog is skipped.
 */
package com.evlavia.simontokfreevpnnewprivate.permaksc.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evlavia.simontokfreevpnnewprivate.R;
import com.evlavia.simontokfreevpnnewprivate.permaksc.config.AdsConfig;
import com.evlavia.simontokfreevpnnewprivate.permaksc.model.RecommendedModel;
import com.evlavia.simontokfreevpnnewprivate.permaksc.model.RecommendedResponse;
import com.evlavia.simontokfreevpnnewprivate.permaksc.util.JsonUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherAppAssistant {

    /**
     * Used for resources, dialogs, starting store intents and finish(); it is also handed to
     * JsonUtils for the download.
     */
    private Activity activity;
    private FetchProcess fetchProcess;

    /**
     * AsyncTask calls these from its onPreExecute and onPostExecute, so they run on the UI thread;
     * each run ends in exactly one of postExecute or errorMessage.
     */
    public interface FetchProcess{
        void preExecute();
        void postExecute();
        void errorMessage(String message);
    }

    public OtherAppAssistant(Activity activity, FetchProcess fetchProcess){
        this.activity = activity;
        this.fetchProcess = fetchProcess;
    }

    public void runFetchData(){
        // Each call starts a new task; the "" argument is ignored by doInBackground.
        new FetchRecommendedAppTask().execute("");
    }

    private class FetchRecommendedAppTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fetchProcess.preExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the UI thread; a null result is reported in onPostExecute as a failed load.
            return JsonUtils.getJSONString(activity, AdsConfig.ALL_CONFIG_URL);
        }

        @Override
        protected void onPostExecute(String s) {
            // A JSONException, such as a missing "otherapp" key, is reported like a failed load.
            if(s!=null){
                try {
                    // Expects a top-level JSON object that contains an "otherapp" object; the rest
                    // of the config is left for other readers.
                    JSONObject jsonObject = new JSONObject(s).getJSONObject("otherapp");
                    RecommendedResponse recommendedResponse = new Gson().fromJson(jsonObject.toString(), RecommendedResponse.class);
                    // The response is stored before postExecute so that callback can already show
                    // the dialog.
                    OtherAppData.getInstance().setRecommendedResp(recommendedResponse);
                    fetchProcess.postExecute();
                } catch (JSONException e) {
                    e.printStackTrace();
                    fetchProcess.errorMessage("Failed Load App Config");
                }
            }else{
                fetchProcess.errorMessage("Failed Load App Config");
            }
        }
    }

    /**
     * isExit picks the mode: true shows the bottom exit row and hides Later, false hides the
     * bottom row; with nothing fetched yet it only finishes the activity when isExit is true.
     */
    public void showDialogRecommandedApp(boolean isExit){
        RecommendedResponse recommendedResponse = OtherAppData.getInstance().getRecommendedResp();

        if(recommendedResponse==null){
            if(isExit){
                activity.finish();
            }
            return;
        }

        String appName = activity.getResources().getString(R.string.app_name);
        int data_size = recommendedResponse.getListRecommended().size();
        // With exactly one entry the random draw is skipped and index 0 is used.
        int randomNumber = 0;

        // Picks an index in [0, data_size-1]; for 3 entries nextInt(3) gives 0, 1 or 2. An empty
        // list gives no app to promote.
        if(data_size>1){
            Random r = new Random();
            randomNumber = r.nextInt(data_size);
        }

        RecommendedModel mDataModel = data_size > 0 ? recommendedResponse.getListRecommended().get(randomNumber) : null;

        // The dialog is widened to the full screen width, sized to its content and centred.
        final Dialog dialog1 = new Dialog(activity, R.style.Dialog);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_recommanded);
        dialog1.setTitle (appName);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams ();
        layoutParams.copyFrom (dialog1.getWindow ().getAttributes ());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog1.getWindow ().setAttributes (layoutParams);
        // Keeps the Later button only when the promo branch runs, so exit mode can hide it; it
        // stays null in the rating-only branch.
        Button btn_later_ = null;

        // When not activated, or with no app listed, the promo is hidden and only the rating
        // message shows, so no package or image is read.
        if(!recommendedResponse.isActivated() || mDataModel == null){
            dialog1.findViewById(R.id.linear_ads).setVisibility(View.GONE);
            dialog1.findViewById(R.id.linear_ratemsg_bottom).setVisibility(View.GONE);
            dialog1.findViewById(R.id.linear_ratemsg_top).setVisibility(View.VISIBLE);

        }else {
            ImageView ivImage = dialog1.findViewById(R.id.iv_app);
            ivImage.setOnClickListener(new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    // Opens the store page of the randomly chosen app, the same target as the
                    // install button.
                    showAppPageOnPlayStore(mDataModel.getPackageName());
                }
            });

            String urlImage = mDataModel.getUrlImage();
            if(!urlImage.startsWith("http")){
                urlImage = "file:///android_asset/"+urlImage;
            }
            // skipMemoryCache(true) keeps the image out of Glide's memory cache, so each showing
            // loads it again.
            Glide.with(activity)
                    .load(urlImage)
                    .centerCrop()
                    .skipMemoryCache( true )
                    .into(ivImage);

            // BUTTON
            Button btn_later = dialog1.findViewById(R.id.bt_later);
            btn_later.setOnClickListener(new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });

            btn_later_ = btn_later;

            Button btn_installapp = dialog1.findViewById(R.id.bt_installapp);
            btn_installapp.setOnClickListener(new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    showAppPageOnPlayStore(mDataModel.getPackageName());
                }
            });

        }

        // Rating opens this app's own store page, trying the market: scheme first and then the web
        // page.
        Button btn_rate = dialog1.findViewById(R.id.bt_rate);
        btn_rate.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                final String appPackageName = activity.getPackageName();
                Intent intent = null;
                try {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                    activity.startActivity(intent);
                }
            }
        });

        Button btn_exit = dialog1.findViewById(R.id.bt_exit);
        btn_exit.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Dismissing before finish() closes the dialog while its activity is still
                // running.
                dialog1.dismiss();
                activity.finish();
            }
        });

        LinearLayout linear_bt_bottom = dialog1.findViewById(R.id.linear_bt_bottom);

        // For example, isExit=false gives a dialog with no exit row; isExit=true keeps the exit
        // row and drops Later when it exists.
        if(!isExit) {
            linear_bt_bottom.setVisibility(View.GONE);
        }else {
            if(btn_later_!=null){
                btn_later_.setVisibility(View.GONE);
            }
        }

        dialog1.show();
    }

    /**
     * ActivityNotFoundException is thrown when no installed app handles market: links; the same
     * package is then opened on the Play Store web page.
     */
    private void showAppPageOnPlayStore(String packageName){
        try {
            this.activity.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + packageName)));
        } catch (ActivityNotFoundException anfe) {
            this.activity.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + packageName)));
        }
    }
}
