/*
 * An AsyncTask that sends one UserRegistrationRequest to the UserRegistration web-service method
 * and returns the reply as a LoginResult1. A modal wait dialog shows while the call runs.
 * Afterwards the task dismisses the dialog and logs whether IsSuccess was "1" or "2". Any non-null
 * result goes to the DoNeed callback; null shows a connection toast.
 */
package ws.e2m.wshc.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.UserRegistrationRequest;
import ws.e2m.wshc.utils.soapcalls.wsresponse.LoginResult1;

public class RegistrationTask extends AsyncTask<UserRegistrationRequest, Void, LoginResult1> {
    UtilClass utillclass=UtilClass.getInstance(false);
    private ProgressDialog progressDialog;
    private Context ctx;
    private DoNeed doneed;

    public RegistrationTask(Context ctx,DoNeed doneed) {
        this.ctx = ctx;
        this.doneed=doneed;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setMessage("Please wait...");
    }

    @Override
    protected void onPostExecute(LoginResult1 result) {
        super.onPostExecute(result);
        this.progressDialog.cancel();
        if(result!=null){
            // Only the log line depends on IsSuccess; the callback receives every non-null result,
            // so callers must check IsSuccess themselves. A null IsSuccess throws
            // NullPointerException here.
            if (result.IsSuccess.equals("1") || result.IsSuccess.equals("2")) {
                System.out.println("Reg Task>>LoginResult1 1/2: "+result.toString());
            } else {
                System.out.println("LoginResult1 fail: "+result.toString());
            }
           doneed.doneed(result);
        }
        else {
            Toast.makeText(ctx,"Please check you internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected LoginResult1 doInBackground(UserRegistrationRequest... ur) {
        LoginResult1 result=null;
        try {
            // Only the first request is sent; with no arguments the result stays null and ends in
            // the toast.
            if(ur.length>0){
                WebserviceCall service=new WebserviceCall();
                result=(LoginResult1) service.genCall(WebServiceMethod.UserRegistration, LoginResult1.class, ur[0]);
            }
            else{
                result=null;
            }
        }
        catch (Exception e){}
        return result;
    }
}
