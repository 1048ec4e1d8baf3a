/*
 * Registers a push notification token for the current user on the app server. set stores the token
 * and starts the task. doInBackground posts language, languageUser, token, platform and the
 * current user's id. onPostExecute only writes a debug log when the response has a "data" key, and
 * no screen is notified of success or failure.
 */
package co.alrilix.si.blueberry.set;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import co.alrilix.si.blueberry.model.Token;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.Md5Encrypt;
import co.alrilix.si.blueberry.util.URLMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class SetToken extends AsyncTask<String, Void, String> {
    AppDelegate appDelegate;
    Token token;
    Context mContext;

    DescriptionMethods descriptionMethods;
    ConversionMethods conversionMethods;

    Md5Encrypt md5Encrypt;

    public SetToken() {
        appDelegate = AppDelegate.getInstance();
        md5Encrypt = new Md5Encrypt();
    }

    /**
     * An AsyncTask can be executed only once, so each registration needs a new SetToken.
     */
    public void set(Context context, Token token) {
        this.token = token;
        this.mContext = context;


        descriptionMethods = new DescriptionMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);

        this.execute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String url = URLMethods.defaultAppUrl + "/tokens";
        Log.d("URL ", url);

        HTTPDataHandler dataHandler = new HTTPDataHandler();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("language", token.getLanguage());
            jsonObject.put("languageUser", token.getLanguageUser());
            jsonObject.put("token", token.getToken());
            jsonObject.put("platform", token.getPlatform());
            // AppDelegate must already hold a current user, since getCurrentUser() is dereferenced
            // here on the worker thread.
            jsonObject.put("userId", appDelegate.getCurrentUser().getUserId());
        } catch (JSONException e) {
        }
        Log.d("Token", token.getToken());
        return dataHandler.PostHTTPData(url, jsonObject, AppDelegate.getPostMethod());
    }

    @Override
    protected void onPostExecute(String data) {
        try {
            if (data != null) {
                // A body that is not JSON is caught and printed. A JSON body without "data" passes
                // silently.
                JSONObject tokenObject = new JSONObject(data);
                if (tokenObject.has("data")) {

                    Log.d("TOKEN NOTIFICATION", token.getToken());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
