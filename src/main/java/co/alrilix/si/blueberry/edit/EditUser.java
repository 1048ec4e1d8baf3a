/*
 * Sends a user's name, last name, email and md5-hashed password to the global server as a PUT. If
 * it succeeds, the returned values are copied into the registration user held by AppDelegate, and
 * then the profile screen is told. edit() creates the cryptography helper and runs the task, which
 * must happen only once per instance. doInBackground builds and sends the body. onPostExecute
 * decides the outcome from whether the reply has a "data" key and reports it through userEdited or
 * userEditFailed.
 */
package co.alrilix.si.blueberry.edit;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.si.blueberry.model.User;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.CryptographyUtils;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.URLMethods;
import co.alrilix.si.blueberry.view.EditProfileViewController;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUser extends AsyncTask<String, Void, String> {

    private final AppDelegate appDelegate = AppDelegate.getInstance();
    private Context mContext;
    private User mUser;
    private CryptographyUtils cryptographyUtils;

    public void edit(Context context, User user) {
        mContext = context;
        // The helper is created before execute() because doInBackground calls it to hash the
        // password.
        cryptographyUtils = new CryptographyUtils();
        mUser = user;
        execute();
    }


    @Override
    protected String doInBackground(String... params) {
        // For user id 7 this is defaultGlobalUrl + "/users/7/update".
        String url = URLMethods.defaultGlobalUrl + "/users/" + mUser.getUserId() + "/update";

        JSONObject mainobj = new JSONObject();

        try {
            mainobj.put("name", mUser.getName());
            mainobj.put("lastname", mUser.getLastName());
            mainobj.put("email", mUser.getEmail());
            // The password is sent as the output of cryptographyUtils.md5, not as the user typed
            // it.
            mainobj.put("password", cryptographyUtils.md5(mUser.getPassword()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HTTPDataHandler hh = new HTTPDataHandler();
        // The verb here is the literal "PUT", not the AppDelegate getter that EditField uses.
        return hh.PostHTTPData(url, mainobj, "PUT");
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            try {
                JSONObject jObject = new JSONObject(result);

                // Success depends only on the presence of "data"; any other JSON reply is reported
                // as a failure and leaves the stored registration user untouched.
                if (jObject.has("data")) {
                    JSONObject jData = jObject.getJSONObject("data");

                    // Each value is copied only when it is present and not JSON null, so a partial
                    // reply updates just the keys it holds and keeps the earlier values for the
                    // rest.
                    if (!jData.isNull("id")) {
                        appDelegate.getUserRegistration().setUserId(jData.getInt("id"));
                    }

                    if (!jData.isNull("name")) {
                        appDelegate.getUserRegistration().setName(jData.getString("name"));
                    }

                    if (!jData.isNull("lastname")) {
                        appDelegate.getUserRegistration().setLastName(jData.getString("lastname"));
                    }

                    if (!jData.isNull("email")) {
                        appDelegate.getUserRegistration().setEmail(jData.getString("email"));
                    }

                    // userEdited is called only after the registration user has been updated from
                    // the reply.
                    if (EditProfileViewController.getActivityInstance() != null) {
                        EditProfileViewController.getActivityInstance().userEdited();
                    }

                } else {
                    if (EditProfileViewController.getActivityInstance() != null) {
                        EditProfileViewController.getActivityInstance().userEditFailed();
                    }
                }


            } catch (JSONException e) {
                // This is reached when the reply isn't valid JSON or "data" isn't an object;
                // either way the profile screen gets userEditFailed.
                e.printStackTrace();

                if (EditProfileViewController.getActivityInstance() != null) {
                    EditProfileViewController.getActivityInstance().userEditFailed();
                }
            }
        } else {
            if (EditProfileViewController.getActivityInstance() != null) {
                EditProfileViewController.getActivityInstance().userEditFailed();
            }
        }
    }
}
