/*
 * Asks the global server to start deleting a user account and passes the answer to the
 * profile-editing screen. delete() saves the user and runs the task, which must happen only once
 * per instance. doInBackground sends a plain GET to the user's delete/request path. On the UI
 * thread, onPostExecute calls deleteRequestSucceeded only when the reply's data.success is true. A
 * null response, malformed JSON, a missing field or false all call deleteRequestFailed.
 */
package co.alrilix.si.blueberry.delete;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.si.blueberry.model.User;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.URLMethods;
import co.alrilix.si.blueberry.view.EditProfileViewController;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteUserRequest extends AsyncTask<String, Void, String> {

    private final AppDelegate appDelegate = AppDelegate.getInstance();

    private Context mContext;
    private User mUser;

    public void delete(Context context, User user) {
        mContext = context;
        mUser = user;
        execute();
    }


    @Override
    protected String doInBackground(String... params) {
        // For user id 7 this is defaultGlobalUrl + "/users/7/delete/request"; unlike the field
        // delete, it sends no body.
        String url = URLMethods.defaultGlobalUrl + "/users/" + mUser.getUserId() + "/delete/request";
        HTTPDataHandler hh = new HTTPDataHandler();
        return hh.GetHTTPData(url);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            try {
                JSONObject jObject = new JSONObject(result);
                JSONObject jData = jObject.getJSONObject("data");

                // getBoolean throws JSONException when "success" is missing or can't be read as a
                // boolean, so that case ends in the failure branch below.
                Boolean success = jData.getBoolean("success");

                if (success) {
                    // The screen may have been closed while the request ran, so each callback
                    // first checks the static instance for null.
                    if (EditProfileViewController.getActivityInstance() != null) {
                        EditProfileViewController.getActivityInstance().deleteRequestSucceeded();
                    }

                } else {
                    if (EditProfileViewController.getActivityInstance() != null) {
                        EditProfileViewController.getActivityInstance().deleteRequestFailed();
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();

                if (EditProfileViewController.getActivityInstance() != null) {
                    EditProfileViewController.getActivityInstance().deleteRequestFailed();
                }

            }
        } else {
            if (EditProfileViewController.getActivityInstance() != null) {
                EditProfileViewController.getActivityInstance().deleteRequestFailed();
            }
        }
    }
}
