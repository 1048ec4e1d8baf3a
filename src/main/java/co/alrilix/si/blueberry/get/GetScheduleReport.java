/*
 * Requests the report for one field, then tells DetailViewController, when it has an instance,
 * whether the response carried a data object. get stores the field and starts the task, and
 * doInBackground reads that field to build the URL.
 */
package co.alrilix.si.blueberry.get;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.URLMethods;
import co.alrilix.si.blueberry.view.DetailViewController;

import org.json.JSONObject;

public class GetScheduleReport extends AsyncTask<String, Integer, String> {

    AppDelegate appDelegate = AppDelegate.getInstance();
    Context mContext;
    Boolean sent = false;

    private Field mField;

    /**
     * The field must be non-null and carry an id before this call, since doInBackground reads it;
     * each instance can be executed only once.
     */
    public void get(Field field) {
        mField = field;
        execute("");
    }

    @Override
    protected String doInBackground(String... params) {
        // The request path ends in the field's id, and the response body is the only thing passed
        // to onPostExecute.
        String urlString = URLMethods.defaultAppUrl + "/reports/field/" + mField.getFieldId();
        HTTPDataHandler handler = new HTTPDataHandler();
        return handler.GetHTTPData(urlString);
    }

    @Override
    protected void onPostExecute(String jsonString) {
        // A null response and any parse error both end in scheduleReportSentFailed; the contents
        // of data are never read.
        if (jsonString != null) {
            try {
                JSONObject mainJson = new JSONObject(jsonString);

                // getJSONObject throws instead of returning null, so a missing or non-object
                // "data" ends up in the catch, which reports the failure. The else branch is never
                // reached.
                if (mainJson.getJSONObject("data") != null) {
                    if (DetailViewController.getActivityInstance() != null) {
                        DetailViewController.getActivityInstance().scheduleReportSent();
                    }
                } else {
                    if (DetailViewController.getActivityInstance() != null) {
                        DetailViewController.getActivityInstance().scheduleReportSentFailed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (DetailViewController.getActivityInstance() != null) {
                    DetailViewController.getActivityInstance().scheduleReportSentFailed();
                }
            }
        } else {
            if (DetailViewController.getActivityInstance() != null) {
                DetailViewController.getActivityInstance().scheduleReportSentFailed();
            }
        }
    }

}
