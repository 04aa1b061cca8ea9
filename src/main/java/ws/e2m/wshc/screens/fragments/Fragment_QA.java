/*
 * Posts a question for the current event through WebserviceCall and reports the outcome in a
 * toast. A submit click first rejects blank text, then checks the network, and only then disables
 * the button and starts a ProgressThreadClass. Its doinBackground builds the request from the
 * typed text and util.userInfo's name and ID. onPostExecute then reads the result, clearing the
 * field on success and showing an error toast when no result came back.
 */
package ws.e2m.wshc.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.QuestionPostingForEventRequest;
import ws.e2m.wshc.utils.soapcalls.wsresponse.QuestionPostingForEventResult;

public class Fragment_QA extends Fragment implements ChangeBrand {
	EditText edit_txt;  
	private MainSliding_Activity mainActivity;
	UtilClass util = UtilClass.getInstance();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainActivity = (MainSliding_Activity) getActivity();
		View v = inflater.inflate(R.layout.askquestion, container, false);

		edit_txt = (EditText) v.findViewById(R.id.edit_txt);
		
		v.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				
				// Trimming makes text of only spaces count as empty, so it is rejected before any
				// network check.
				if (edit_txt.getText().toString().trim().length() == 0) {
					Toast.makeText(mainActivity, "Please enter question text.",
							Toast.LENGTH_LONG).show();
				}else if (UtilClass.isNetworkAvailable(mainActivity) == false) {
					Toast.makeText(mainActivity, R.string.nonet, Toast.LENGTH_LONG)
							.show();
				}else {
					// Disabling the button prevents duplicate posts while the request runs. It is
					// re-enabled when the request finishes, whether or not a result arrives.
					v.setEnabled(false);
					new ProgressThreadClass(mainActivity) {
							
						// Stays null when genCall returns null, which onPostExecute treats as an
						// error.
						QuestionPostingForEventResult qres;

					

						@Override
						public void onPostExecute() {
							if (qres!=null) {
								System.out.println("qres event: " + qres.Success
										+ "  " + qres.Message);

								// Success is a string flag; only "1" clears the field, while the
								// server's Message is shown in either case.
								if (qres.Success.equals("1")) {
									edit_txt.setText("");
								}
								Toast.makeText(mainActivity, qres.Message,
										Toast.LENGTH_SHORT).show();
							} else {
								System.out.println("qres is null");
								Toast.makeText(mainActivity, R.string.error,
										Toast.LENGTH_SHORT).show();
							}
							v.setEnabled(true);
						}

						@Override
						public void doinBackground() {
							
								WebserviceCall wsc = new WebserviceCall();
								// The author name is FirstName and LastName joined by one space,
								// so A and B give "A B".
								QuestionPostingForEventRequest qr = new QuestionPostingForEventRequest(
										util.currentevents.EventID, edit_txt
												.getText().toString(),
										util.userInfo.FirstName + " "
												+ util.userInfo.LastName,
										util.userInfo.UserID);
								System.out.println("qusetion event>>"
										+ qr.toString());
								Object obj = wsc.genCall(
										WebServiceMethod.QuestionPostingForEvent,
										QuestionPostingForEventResult.class, qr);
		
								if (obj != null) {
									qres = (QuestionPostingForEventResult) obj;
								}
							
						}
					};

				}
			}
		});
		branding(v);
		return v;
	}

	/*!
	 * @method branding
	 * @param view
	 * @abstract This method reads the event Branding object; this screen applies no branding
	 *
	 */
	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
	

	}

}
