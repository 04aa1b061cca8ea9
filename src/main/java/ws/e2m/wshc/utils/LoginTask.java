/*
 * An AsyncTask that shows a modal "Please wait..." dialog, runs its background step, then
 * dismisses the dialog. A non-null result goes to the DoNeed callback; a null result shows a
 * connection-error toast.
 */
package ws.e2m.wshc.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

public class LoginTask extends AsyncTask<String, Void, Object> {
    UtilClass utillclass=UtilClass.getInstance(false);
    private ProgressDialog progressDialog;
    private Context ctx;
    private Object obj;
    private DoNeed doneed;

    public LoginTask(Context ctx, Object obj,DoNeed doneed) {
        this.ctx = ctx;
        this.obj = obj;
        this.doneed=doneed;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(ctx);
        // Stops taps outside the dialog from dismissing it, but the dialog remains cancelable with
        // the back key.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setMessage("Please wait...");
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        this.progressDialog.cancel();
        // onPostExecute runs on the UI thread, so the callback may touch views directly.
        if(result!=null){
           doneed.doneed(result);
        }
        else {
            Toast.makeText(ctx,"Please check you internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(String... params) {
        return null;
    }
}
