/*
 * Posts a usage log entry to the global server as JSON. set stores the LogData and starts the
 * task, and doInBackground maps its fields to request keys. The response string is returned but
 * never read, since there is no onPostExecute.
 */
package co.alrilix.si.blueberry.set;

import android.os.AsyncTask;

import co.alrilix.si.blueberry.model.LogData;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.URLMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLog extends AsyncTask<String, Void, String> {
    AppDelegate appDelegate = AppDelegate.getInstance();
    LogData logData = new LogData();

    /**
     * An AsyncTask can be executed only once, so each log entry needs a new SetLog.
     */
    public void set(LogData logData) {
        this.logData = logData;
        execute();
    }
    @Override
    protected String doInBackground(String... strings) {
        String url = URLMethods.defaultGlobalUrl+"/logs";
        HTTPDataHandler dataHandler = new HTTPDataHandler();
        JSONObject jsonObject = new JSONObject();

        // A null content id is sent as 0, so itemId is always a number.
        Integer id = 0;

        if(logData.getContentId() != null) {
            id = logData.getContentId();
        }

        try {
            jsonObject.put("itemId", id);
            jsonObject.put("device", logData.getDevice());
            jsonObject.put("languageUser", logData.getLanguageUser());
            jsonObject.put("os", logData.getOs());
            jsonObject.put("type", logData.getType());
            jsonObject.put("platform", logData.getPlatform());
            // A null user is sent as JSON null, so the userId key is always present.
            jsonObject.put("userId", logData.getUser() == null? JSONObject.NULL: logData.getUser());
            jsonObject.put("app", "SI_Blueberry");
        }
        catch(JSONException e){
            e.printStackTrace();
        }

        return dataHandler.PostHTTPData(url, jsonObject, AppDelegate.getPostMethod());
    }

}
