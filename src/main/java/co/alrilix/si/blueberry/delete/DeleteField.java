/*
 * Sends a delete request for one field on a background thread and tells the edit-field screen
 * whether it worked, if that screen is still open. delete() stores the field and context and
 * starts the task, doInBackground builds the URL from the field id and sends an empty JSON body,
 * and onPostExecute runs on the UI thread. A null response, or a reply whose JSON has no "data"
 * object, leads to fieldDeleteFailed; anything else leads to fieldDeleted.
 */
package co.alrilix.si.blueberry.delete;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.DateMethods;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.URLMethods;
import co.alrilix.si.blueberry.view.EditFieldViewController;

import org.json.JSONObject;

public class DeleteField extends AsyncTask<String, Integer, String> {

    Field field;
    Context mContext;
    DateMethods dateMethods;
    AppDelegate appDelegate = AppDelegate.getInstance();

    /**
     * Call this only once per instance, because AsyncTask.execute throws IllegalStateException if
     * the same task is run a second time.
     */
    public void delete(Context context, Field field) {

        this.field = field;
        this.mContext = context;
        dateMethods = new DateMethods(mContext);

        this.execute();

    }

    @Override
    protected String doInBackground(String... params) {

        HTTPDataHandler hh = new HTTPDataHandler();
        JSONObject mainobj = new JSONObject();

        // For field id 12 the request goes to defaultAppUrl + "/fields/12".
        String url = URLMethods.defaultAppUrl + "/fields/" + field.getFieldId();

        // The body is the empty JSONObject and the HTTP verb comes from
        // AppDelegate.getDeleteMethod(); a null return is treated as a failure in onPostExecute.
        return hh.PostHTTPData(url, mainobj, AppDelegate.getDeleteMethod());
    }

    @Override
    protected void onPostExecute(String result) {

        if (result != null) {
            try {
                // a refused delete answers without a data object, which throws here
                JSONObject jObject = new JSONObject(result).getJSONObject("data");

                // The screen is fetched through its static accessor and checked for null, because
                // it may have closed while the request ran, and in that case the result is
                // dropped.
                if (EditFieldViewController.getActivityInstance() != null) {
                    EditFieldViewController.getActivityInstance().fieldDeleted();
                }

            } catch (Exception e) {
                e.printStackTrace();

                if (EditFieldViewController.getActivityInstance() != null) {
                    EditFieldViewController.getActivityInstance().fieldDeleteFailed();
                }

            }

        } else {
            if (EditFieldViewController.getActivityInstance() != null) {
                EditFieldViewController.getActivityInstance().fieldDeleteFailed();
            }
        }
    }
}
