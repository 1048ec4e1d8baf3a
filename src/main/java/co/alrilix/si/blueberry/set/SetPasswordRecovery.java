/*
 * Asks the global server for a password recovery message for a username and reports the result to
 * the login screen. set stores the email and starts the task. doInBackground sends {"username":
 * email} with the PUT method name from AppDelegate. onPostExecute reads data.sent and calls
 * emailNotFound, userPasswordRecoverySuccess or userFailed on the login activity when one exists.
 */
package co.alrilix.si.blueberry.set;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.Md5Encrypt;
import co.alrilix.si.blueberry.util.URLMethods;
import co.alrilix.si.blueberry.view.LoginViewController;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordRecovery extends AsyncTask<String, Void, String> {
    AppDelegate appDelegate;

    String email;
    Context mContext;

    DescriptionMethods descriptionMethods;
    ConversionMethods conversionMethods;

    Md5Encrypt md5Encrypt;

    public SetPasswordRecovery() {
        appDelegate = AppDelegate.getInstance();
        md5Encrypt = new Md5Encrypt();
    }

    /**
     * An AsyncTask can be executed only once, so each request needs a new instance.
     */
    public void set(Context context, String email) {
        this.email = email;
        this.mContext = context;

        descriptionMethods = new DescriptionMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);

        this.execute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String url = URLMethods.defaultGlobalUrl + "/users/recover/password";

        HTTPDataHandler dataHandler = new HTTPDataHandler();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("username", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // PostHTTPData takes the HTTP method as an argument, so this request goes out as PUT.
        return dataHandler.PostHTTPData(url, jsonObject, AppDelegate.getPutMethod());
    }

    @Override
    protected void onPostExecute(String data) {
        if (data != null) {
            try {
                // getJSONObject throws when "data" is missing, and the catch then reports
                // userFailed.
                JSONObject userInfoObj = new JSONObject(data).getJSONObject("data");

                if (userInfoObj != null) {
                    // getBoolean throws when "sent" is missing or is not a boolean, and that case
                    // also goes to userFailed.
                    Boolean sent = userInfoObj.getBoolean("sent");

                    // A false flag is reported as emailNotFound. A true flag passes the original
                    // email to userPasswordRecoverySuccess.
                    if(sent == null || !sent) {
                        if (LoginViewController.getActivityInstance() != null) {
                            LoginViewController.getActivityInstance().emailNotFound();
                        }
                    }
                    else {
                        if (LoginViewController.getActivityInstance() != null) {
                            LoginViewController.getActivityInstance().userPasswordRecoverySuccess(email);
                        }
                    }
                }
            } catch (JSONException e) {
                if (LoginViewController.getActivityInstance() != null) {
                    LoginViewController.getActivityInstance().userFailed();
                }
                e.printStackTrace();
            }
        } else {
            // A null response from the HTTP helper is reported the same way as a malformed one.
            if (LoginViewController.getActivityInstance() != null) {
                LoginViewController.getActivityInstance().userFailed();
            }
        }
    }
}
