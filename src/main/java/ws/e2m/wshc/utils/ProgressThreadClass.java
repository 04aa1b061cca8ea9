/*
 * A thread base class whose constructor shows a "Please Wait" dialog that cannot be cancelled and
 * then starts the thread. run calls the subclass's doinBackground on this thread, then posts work
 * through a Handler. The Handler is created in the constructor, so construction needs a thread
 * with a Looper, normally the UI thread.
 */
package ws.e2m.wshc.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

public abstract class ProgressThreadClass extends Thread {
    private Activity ac;
    private Context context;
    private ProgressDialog progdialog;
    public  Handler handler;

    public ProgressThreadClass(Context context) {
        this.context=context;

        this.progdialog= ProgressDialog.show(context, "", "Please Wait");
        this.progdialog.setCanceledOnTouchOutside(false);
        this.progdialog.setCancelable(false);
        progdialog.show();

        handler=new Handler();
        // The thread starts before a subclass constructor body runs, so fields that the subclass
        // sets there may not be ready when doinBackground begins.
        start();
    }

    @Override
    public void run() {
        super.run();
        doinBackground();
        // onPostExecute runs after the background work, on the handler's thread, and before the
        // dialog is cancelled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute();
                progdialog.cancel();
            }
        });
    }

    @Override
    public synchronized void start() {
        // A second call while the thread is running does nothing. After the thread finishes,
        // isAlive is false and Thread.start throws IllegalThreadStateException.
        if(!isAlive()) {
            super.start();
        }
    }

    public abstract void onPostExecute();
    public abstract void doinBackground();
}
