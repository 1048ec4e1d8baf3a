/*
 * Signs a user in by posting the stored email and password to the authorization endpoint, and
 * stores a newly built User in AppDelegate on success. get() copies the credentials and flags,
 * then runs the task on the thread pool. doInBackground sends the POST, and onPostExecute reads
 * the response's "data" object on the UI thread. A response carrying a token ends in userLoaded on
 * the login screen. One without a token reports an incorrect password to the login screen and a
 * load failure to the profile screen. A null response reports failure to both screens.
 */
package co.alrilix.si.blueberry.get;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.si.blueberry.model.User;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.JWTDecode;
import co.alrilix.si.blueberry.util.URLMethods;
import co.alrilix.si.blueberry.view.LoginViewController;
import co.alrilix.si.blueberry.view.ProfileViewController;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUser extends AsyncTask<String, Void, String> {

    Context mContext;
    AppDelegate appDelegate = AppDelegate.getInstance();
    private User mUser;
    /**
     * Passed unchanged to userLoaded so the login screen can tell an automatic login from a manual
     * one.
     */
    private boolean mAutomaticLogin;
    private boolean mGettingLocalData;

    public void get(Context context, User user, boolean isAutomaticLogin, boolean gettingLocalData) {
        this.mContext = context;
        this.mUser = user;
        this.mAutomaticLogin = isAutomaticLogin;
        this.mGettingLocalData = gettingLocalData;
        // THREAD_POOL_EXECUTOR runs this task in parallel instead of queueing behind tasks started
        // with plain execute(), such as GetStations. Like any AsyncTask, it can be started only
        // once.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected String doInBackground(String... params) {
        String url = URLMethods.defaultGlobalUrl + "/authorization";
        HTTPDataHandler httpDataHandler = new HTTPDataHandler();
        JSONObject obj = new JSONObject();
        try {
            // The request body is {"username": email, "password": password}, sent with the HTTP
            // method that AppDelegate.getPostMethod() returns.
            obj.put("username", mUser.getEmail());
            obj.put("password", mUser.getPassword());
        } catch (JSONException e) {
        }
        return httpDataHandler.PostHTTPData(url, obj, AppDelegate.getPostMethod());
    }

    @Override
    protected void onPostExecute(String data) {
        if (data != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                JSONObject obj = jsonObj.getJSONObject("data");
                // Success needs a non-empty "data" object whose "token" is present and not JSON
                // null; anything else counts as wrong credentials.
                if (obj != null && obj.length() > 0 && !obj.isNull("token")) {
                    User user = new User();
                    user.setName(obj.getString("name"));
                    user.setLastName(obj.getString("lastname"));
                    user.setEmail(obj.getString("username"));
                    String token = obj.getString("token");
                    // The user id is read from the decoded token payload
                    String decodedToken = JWTDecode.decoded(token);
                    // The decoded payload must itself be JSON whose "id" parses as an int, or the
                    // generic catch below swallows the failure.
                    JSONObject decodedObj = new JSONObject(decodedToken);
                    user.setUserId(Integer.parseInt(decodedObj.getString("id")));
                    // The token is stored already prefixed, so a token abc becomes "BEARER abc".
                    user.setAuthToken("BEARER " + token);
                    // The shared user is replaced before the login screen is told, so userLoaded
                    // can read it from AppDelegate.
                    appDelegate.setUser(user);
                    LoginViewController activity = LoginViewController.getActivityInstance();
                    if (activity != null) {
                        activity.userLoaded(mAutomaticLogin);
                    }
                } else {
                    LoginViewController activity = LoginViewController.getActivityInstance();
                    if (activity != null) {
                        activity.incorrectPassword();
                    }
                    ProfileViewController activity2 = ProfileViewController.getActivityInstance();
                    if (activity2 != null) {
                        activity2.userLoadFailed();
                    }
                }
            } catch (JSONException ex) {
                // JSON errors are printed, while any other exception, such as
                // NumberFormatException on the id, is dropped silently; in both cases no screen is
                // notified.
                ex.printStackTrace();
            } catch (Exception ex) {
            }
        }
        else {
            // A null response is reported as userFailed, which is kept separate from
            // incorrectPassword.
            LoginViewController activity = LoginViewController.getActivityInstance();
            if (activity != null) {
                activity.userFailed();
            }
            ProfileViewController activity2 = ProfileViewController.getActivityInstance();
            if (activity2 != null) {
                activity2.userLoadFailed();
            }
        }
    }

}
