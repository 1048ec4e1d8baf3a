/*
 * Registers a new account on the global server and reports the outcome to the registration screen.
 * set stores the user and starts the task. doInBackground posts name, lastname, username (the
 * email) and the password passed through Md5Encrypt.md5. onPostExecute reads data.id: a present id
 * is stored on AppDelegate's current user and userSet is called, while an absent or null id
 * triggers userAlreadyRegistered. A null response or unparsable JSON calls userSetFailed.
 */
package co.alrilix.si.blueberry.set;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import co.alrilix.si.blueberry.model.User;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.Md5Encrypt;
import co.alrilix.si.blueberry.util.URLMethods;
import co.alrilix.si.blueberry.view.RegisterViewController;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUser extends AsyncTask<String, Void, String> {
    AppDelegate appDelegate;
    User user;
    Context mContext;

    DescriptionMethods descriptionMethods;
    ConversionMethods conversionMethods;

    Md5Encrypt md5Encrypt;

    public SetUser() {
        appDelegate = AppDelegate.getInstance();
        md5Encrypt = new Md5Encrypt();
    }

    /**
     * An AsyncTask can be executed only once, so each registration attempt needs a new SetUser.
     */
    public void set(Context context, User user) {
        this.user = user;
        this.mContext = context;

        descriptionMethods = new DescriptionMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);

        this.execute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String url = URLMethods.defaultGlobalUrl + "/users";
        Log.d("URL ", url);

        HTTPDataHandler dataHandler = new HTTPDataHandler();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("name", user.getName());
            jsonObject.put("lastname", user.getLastName());
            jsonObject.put("username", user.getEmail());
            // The password field carries the md5 result of the entered password, not the entered
            // text.
            jsonObject.put("password", md5Encrypt.md5(user.getPassword()));
        } catch (JSONException e) {
        }

        return dataHandler.PostHTTPData(url, jsonObject, AppDelegate.getPostMethod());
    }

    @Override
    protected void onPostExecute(String data) {
        // String.valueOf turns a null response into the text "null" before logging.
        Log.d("SET USER STREAM", String.valueOf(data));
        if (data != null) {
            try {
                // getJSONObject throws when "data" is missing, which lands in the catch and
                // userSetFailed.
                JSONObject userInfoObj = new JSONObject(data).getJSONObject("data");

                if (userInfoObj != null) {
                    // isNull is true both when "id" is absent and when it is JSON null, so both
                    // cases are reported as already registered.
                    if (!userInfoObj.isNull("id")) {
                        // The id is read as text and then parsed, so a server value of 42 or "42"
                        // both give 42.
                        appDelegate.getCurrentUser().setUserId(Integer.parseInt(userInfoObj.getString("id")));
                        if (RegisterViewController.getActivityInstance() != null) {
                            RegisterViewController.getActivityInstance().userSet();
                        }
                    } else {
                        if (RegisterViewController.getActivityInstance() != null) {
                            RegisterViewController.getActivityInstance().userAlreadyRegistered();
                        }
                    }
                } else {
                    if (RegisterViewController.getActivityInstance() != null) {
                        RegisterViewController.getActivityInstance().userSetFailed();
                    }
                }
            } catch (JSONException e) {
                if (RegisterViewController.getActivityInstance() != null) {
                    RegisterViewController.getActivityInstance().userSetFailed();
                }
                e.printStackTrace();
            }
        } else {
            if (RegisterViewController.getActivityInstance() != null) {
                RegisterViewController.getActivityInstance().userSetFailed();
            }
        }
    }
}
