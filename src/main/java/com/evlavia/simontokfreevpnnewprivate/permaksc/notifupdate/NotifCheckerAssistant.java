/*
 * Checks a remote JSON config to decide whether to prompt the user to update the app. runCheck
 * stores two callbacks and, when a network is connected, starts CheckUpdateTask. The task
 * downloads the config off the UI thread, parses its "notifupdate" object into notifModel in
 * onPostExecute, then calls checkUpdate. checkUpdate compares the installed version and package
 * with the config and either runs actionIfNoUpdate or builds the update dialog. Every failure path
 * (no network, empty download, bad JSON, unreadable package info) ends in actionIfNoUpdate, so the
 * caller's flow continues whenever no dialog is shown.
 */
package com.evlavia.simontokfreevpnnewprivate.permaksc.notifupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evlavia.simontokfreevpnnewprivate.R;
import com.evlavia.simontokfreevpnnewprivate.permaksc.listener.DoAction;
import com.evlavia.simontokfreevpnnewprivate.permaksc.model.NotifModel;
import com.evlavia.simontokfreevpnnewprivate.permaksc.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifCheckerAssistant {

    private final String TAG = "Notif Update : ";

    private final String CHECK_UPDATE = "checkUpdate";
    private final String VERSION_NAME = "versionName";
    private final String APP_PACKAGE_NAME = "appPackageName";
    private final String UPDATE_DIALOG_TYPE = "updateDialogType";

    /**
     * Used as the Context for the network check, package lookup, toasts, dialog and store intents,
     * so it must still be alive when the asynchronous task finishes.
     */
    private Activity act;
    private String urlConfig;
    /**
     * Optional text that replaces the built-in dialog message when non-empty; it stays null with
     * the two-argument constructor.
     */
    private String customMessage;

    /**
     * Stays null until a config has been parsed, and checkUpdate treats null as no update.
     */
    private NotifModel notifModel;
    private DoAction actionIfNoUpdate;
    private DoAction actionBeforeShowUpdate;

    public NotifCheckerAssistant(Activity act, String urlConfig) {
        this.act = act;
        this.urlConfig = urlConfig;
    }

    public NotifCheckerAssistant(Activity act, String urlConfig, String customMessage) {
        this.act = act;
        this.urlConfig = urlConfig;
        this.customMessage = customMessage;
    }

    /**
     * Starts one check whose result arrives later through the callbacks, not as a return value.
     * actionIfNoUpdate is called without a null check on every no-dialog path, so it must be
     * non-null; actionBeforeShowUpdate may be null.
     */
    public void runCheck(DoAction actionIfNoUpdate, DoAction actionBeforeShowUpdate) {

        this.actionIfNoUpdate = actionIfNoUpdate;
        this.actionBeforeShowUpdate = actionBeforeShowUpdate;

        if (JsonUtils.isNetworkAvailable(act)) {
            new CheckUpdateTask().execute(urlConfig);
        } else {
            showToast("No Available Network. Please Check Your Network Connection");
            actionIfNoUpdate.run();
        }

    }

    private void checkUpdate() {

        if (notifModel != null) {
            // The flag must be exactly the string "true"; any other value, such as "True" or
            // "false", skips the comparison and continues without a dialog.
            if (notifModel.getCheckUpdate().equals("true")) {
                try {
                    String myversion = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
                    // Skipping the dialog needs both values to match exactly. This is an equality
                    // test, not an ordering, so installed "1.2" against config "1.3" shows the
                    // dialog, and so does config "1.1" or a different package name even with the
                    // same version.
                    if (myversion.equals(notifModel.getVersionName()) && (act.getPackageName().equals(notifModel.getAppPackageName()))) {
                        actionIfNoUpdate.run();
                    } else {
                        showDialogUpdate();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // The running app's own package info could not be read, so the check is
                    // abandoned and the flow continues.
                    showToast("Error Read System");
                    actionIfNoUpdate.run();
                }
            } else {
                actionIfNoUpdate.run();
            }
        } else {
            actionIfNoUpdate.run();
        }
    }

    private class CheckUpdateTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the UI thread and returns null when the fetch fails, which onPostExecute
            // treats like an empty body.
            return JsonUtils.getJSONString(act, strings[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            Log.d("YVW", "AdsOnline Task PostExecute");
            // Runs back on the UI thread, so setting notifModel and showing toasts or the dialog
            // here is allowed.
            if (json != null && json.length() != 0) {
                try {

                    JSONObject jsonObjectNotif = new JSONObject(json);

                    //Notif Update
                    JSONObject jsonChildNotif = jsonObjectNotif.getJSONObject("notifupdate");
                    // getString and getInt throw JSONException when a key is missing or getInt
                    // cannot convert the value; the catch below then continues without a dialog.
                    String checkUpdate = jsonChildNotif.getString(CHECK_UPDATE);
                    String versionName = jsonChildNotif.getString(VERSION_NAME);
                    String appPackageName = jsonChildNotif.getString(APP_PACKAGE_NAME);
                    int updateDialogType = jsonChildNotif.getInt(UPDATE_DIALOG_TYPE);

                    notifModel = new NotifModel();
                    notifModel.setCheckUpdate(checkUpdate);
                    notifModel.setVersionName(versionName);
                    notifModel.setAppPackageName(appPackageName);
                    notifModel.setUpdateDialogType(updateDialogType);

                    // Called only once all four fields are set, so checkUpdate never sees a
                    // half-filled model.
                    checkUpdate();
                } catch (JSONException je) {
                    je.printStackTrace();
                    actionIfNoUpdate.run();
                }
            } else {
                showToast("Error Load Config Update. Server Connection Error");
                actionIfNoUpdate.run();
            }
        }
    }

    //Show Toast Info
    private void showToast(String info) {
        // TAG prefixes every message, so the user sees for example "Notif Update : Error Read
        // System".
        Toast.makeText(act, TAG + info, Toast.LENGTH_LONG).show();
    }

    //Update dialog: mandatory (type 1) or just info
    private void showDialogUpdate() {

        // Runs before the dialog is built, and only when a callback was supplied.
        if (actionBeforeShowUpdate != null) {
            actionBeforeShowUpdate.run();
        }

        final Dialog dialog = new Dialog(act);
        dialog.setContentView(R.layout.dialog_update_message);
        // Copies the window's current attributes, then widens them to full width with content
        // height, centred.
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.copyFrom(dialog.getWindow().getAttributes());
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(mLayoutParams);

        TextView tvMessage = dialog.findViewById(R.id.tv_message);

        Button btUpdate = dialog.findViewById(R.id.bt_Update);
        btUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tries the store app's market scheme first; if no activity handles it, the same
                // package id is opened as a web page. The dialog stays open after either.
                String appPackageName = notifModel.getAppPackageName();
                try {
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        Button btNotNow = dialog.findViewById(R.id.bt_notnow);
        btNotNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Declining continues the caller's flow exactly as if no update existed.
                dialog.dismiss();
                actionIfNoUpdate.run();
            }
        });

        // Back presses and outside touches cannot close the dialog, so with type 1 (Not now
        // hidden) the only remaining action is the update button.
        dialog.setCancelable(false);

        String message;

        if (notifModel.getUpdateDialogType() == 1) {

            btNotNow.setVisibility(View.GONE);
            message = act.getString(R.string.update_question_mustupdate);

        } else {

            btNotNow.setVisibility(View.VISIBLE);
            message = act.getString(R.string.update_question_justinfo);
        }

        // A non-empty custom message replaces the type-specific text, but the type still decides
        // whether Not now is visible.
        if (customMessage != null && !customMessage.isEmpty()) {
            message = customMessage;
        }

        tvMessage.setText(message);
        dialog.show();
    }

}
