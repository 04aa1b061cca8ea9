/*
 * Sets up the sign-in layout, puts SignInFragment into it once and wires the Skip button.
 * SignInFragment reuses the event login screen but sends its results to this activity instead of
 * to an event screen. Every way out (Skip, sign up, a finished login) starts the next activity and
 * finishes this one, so Back never returns to sign-in.
 */
package ws.e2m.wshc.screens;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import ws.e2m.wshc.R;
import ws.e2m.wshc.screens.fragments.LoginFragment;
import ws.e2m.wshc.utils.UtilClass;

/**
 * Class: sign-in screen shown when no user is stored. It hosts the login screen of the event
 * (LoginFragment: e-mail and password, forgot password, Facebook, Twitter and LinkedIn sign-in),
 * which stores the login in the preferences and the database; once signed in the event page opens.
 * Sign up opens Register_Activity; Skip opens the event list signed out.
 */
public class SignInActivity extends FragmentActivity {
	UtilClass util = UtilClass.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones stay in portrait here, as on the event screen.
		if (!util.isTablet)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signin);
		// Only on first creation. After a rotation the fragment manager restores the fragment, and
		// a new replace would swap it for a fresh copy.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.signin_content, new SignInFragment()).commit();
		// Skip goes on signed out to the event list, as the event screen's log out does.
		findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SignInActivity.this, EventListActivity.class));
				finish();
			}
		});
	}

	/**
	 * Opens the sign-up screen, prefilled from bundle when a social sign-in needs more details.
	 */
	void openRegister(Bundle bundle) {
		// Any prefill data travels as one nested Bundle under the "bundle" key, not merged into
		// the extras.
		Intent intent = new Intent(this, Register_Activity.class);
		if (bundle != null)
			intent.putExtra("bundle", bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * LoginFragment outside the event screen: a finished login opens the event page instead of
	 * going back to an event screen, and sign up opens Register_Activity.
	 */
	public static class SignInFragment extends LoginFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = super.onCreateView(inflater, container, savedInstanceState);
			// Set after super has built the view, so this is the listener the sign-up button
			// keeps.
			view.findViewById(R.id.id_imgview_signup).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((SignInActivity) getActivity()).openRegister(null);
				}
			});
			return view;
		}

		@Override
		public void handleLoginFlow() {
			// Marks the app as logged in before the event page starts. Finishing this activity
			// keeps sign-in off the back stack.
			UtilClass.LoggedIn = true;
			startActivity(new Intent(getActivity(), EventPageActivity.class));
			getActivity().finish();
		}

		/**
		 * A social sign-in that needs more details passes its bundle on to Register_Activity.
		 */
		@Override
		protected void openRegistration(Bundle bnd) {
			((SignInActivity) getActivity()).openRegister(bnd);
		}

		// No event is open yet, so there is no event branding to apply.
		@Override
		public void branding(View view) {
		}
	}
}
