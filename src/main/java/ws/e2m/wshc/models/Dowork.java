/*
 * Callback whose dowork receives a result; progressDialog is shared statically.
 */
package ws.e2m.wshc.models;

import android.app.ProgressDialog;

public abstract class Dowork<T> {
	public static ProgressDialog progressDialog;
	public abstract void dowork(T object);
}
