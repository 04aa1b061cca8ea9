/*
 * Builds the rows of a sliding side menu from a list of MoreItem and decides what a tap on each
 * row does. A row whose icon resource is zero is drawn with the header layout, and any other row
 * with the item layout. Taps are dispatched by that same icon id. Most entries hand the id to the
 * host MainSliding_Activity's onOptionsItemSelected. Some entries first check that the matching
 * data of the current event in the UtilClass singleton is not empty, and show a toast instead when
 * it is. Every non-header tap ends with the host's sm.toggle(). Two dialog methods post a question
 * or a session rating through WebserviceCall inside a ProgressThreadClass and report the outcome
 * in its onPostExecute.
 */
package ws.e2m.wshc.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.Dowork;
import ws.e2m.wshc.screens.EventListActivity;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.QuestionPostingRequest;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestSessionRating;
import ws.e2m.wshc.utils.soapcalls.wsresponse.QuestionPostingResult;
import ws.e2m.wshc.utils.soapcalls.wsresponse.SessionRatingResult;

public class MoreAdapter extends ArrayAdapter<MoreItem> {
	UtilClass util = UtilClass.getInstance();
	/**
	 * The same list handed to the ArrayAdapter superclass, so indexes used here match the
	 * adapter's own positions and count.
	 */
	private ArrayList<MoreItem> objects;
	/**
	 * Host activity, obtained by casting the fragment's activity, so this adapter only works in a
	 * fragment hosted by MainSliding_Activity; any other host throws ClassCastException in the
	 * constructor.
	 */
	private MainSliding_Activity context;
	private Fragment fragment;
	/**
	 * Set to the view built for position 0 each time that row is rebuilt, so it always refers to
	 * the most recently inflated first row.
	 */
	public View FirstView = null;
	/**
	 * Star count chosen in the rating dialog: -1 means none chosen yet, otherwise 1 to 5;
	 * showRateDialog resets it and the star listeners overwrite it.
	 */
	private int rating;

	/**
	 * The fragment must already be attached, because both the superclass call and the host cast
	 * use getActivity(), which returns null before attachment.
	 */
	public MoreAdapter(Fragment context, int textViewResourceId, ArrayList<MoreItem> moreList) {
		super(context.getActivity(), textViewResourceId, moreList);
		this.objects = moreList;
		this.fragment = context;
		this.context = (MainSliding_Activity) fragment.getActivity();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder = new ViewHolder();
		View view;
		// An icon resource of 0 is the marker for a section header row; the same test selects text
		// size below and the no-op branch on click.
		if (objects.get(position).arr_img == 0) {
			view = inflater.inflate(R.layout.row_more_sliding_header, null);
		} else {
			view = inflater.inflate(R.layout.row_more_sliding, null);
		}
		viewholder.txtName = (TextView) view.findViewById(R.id.txt_row);
		viewholder.imageView = (ImageView) view.findViewById(R.id.img_icon);
		// Reads the branding colour of the current event, so currentevents and its Branding must
		// be set before the menu is drawn.
		viewholder.imageView.setBackgroundColor(UtilClass.getInstance().currentevents.Branding.getTopBar());
		view.setTag(viewholder);
		String name = objects.get(position).arr_name;
		int img = objects.get(position).arr_img;
		viewholder.tag = objects.get(position);
		if (objects.get(position).arr_img == 0) {
			viewholder.txtName.setTextSize(context.getResources().getDimension(R.dimen.slidingmenu_textsize_header));
			viewholder.txtName.setTypeface(null, 0);
		} else {
			viewholder.txtName.setTextSize(context.getResources().getDimension(R.dimen.slidingmenu_textsize));
			viewholder.txtName.setTypeface(null, 0);
			// Header rows never get an image set, so their icon view keeps only the branding
			// background.
			viewholder.imageView.setImageResource(img);
		}

		viewholder.txtName.setText(name);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The item comes from the tag of the tapped view rather than from the captured
				// position, so the handler follows whatever item was bound to that view.
				final ViewHolder tempviewholder = (ViewHolder) v.getTag();
				int img = tempviewholder.tag.arr_img;
				// Case labels are drawable resource ids, so adding a menu entry means adding an
				// item with a new icon and a matching case here; an unmatched id falls to default
				// and only closes the menu.
				switch (img) {
				case 0:
					// header rows do nothing and keep the menu open
					return;
				case R.drawable.icon_rate:
					context.onOptionsItemSelected(img);
					break;
				case R.drawable.icon_agenda:
					context.onOptionsItemSelected(img);
					break;
				case R.drawable.icon_notes:
					context.onOptionsItemSelected(img);
					break;

				case R.drawable.icon_question:
					context.onOptionsItemSelected(img);
					break;

				case R.drawable.icon_question_session:
					context.onOptionsItemSelected(img);
					break;

				case R.drawable.icon_speaker:
					// The speaker screen opens only when the event has at least one speaker; with
					// an empty list the user gets a toast, and the menu still closes afterwards.
					if (UtilClass.getInstance().currentevents.listspeaker.size() > 0) {
						context.onOptionsItemSelected(img);
					} else {
						Toast.makeText(context, "No speaker found", Toast.LENGTH_LONG).show();
					}
					break;

				case R.drawable.icon_exhibitors:
					if (UtilClass.getInstance().currentevents.listSolutionProvider.size() > 0) {
						context.onOptionsItemSelected(img);
					} else {
						Toast.makeText(context, "No partners found", Toast.LENGTH_LONG).show();
					}
					break;

				case R.drawable.icon_delegates:
					if (UtilClass.getInstance().currentevents.listdelegate.size() > 0) {
						context.onOptionsItemSelected(img);
					} else {
						Toast.makeText(context, "No attendee found", Toast.LENGTH_LONG).show();
					}
					break;

				case R.drawable.icon_social_media:
					// Both a null array and an empty array count as having no social links.
					if (UtilClass.getInstance().currentevents.SocialLinks.getSocial() != null
							&& UtilClass.getInstance().currentevents.SocialLinks.getSocial().length > 0) {
						context.onOptionsItemSelected(img);
					} else {

						Toast.makeText(context.getApplicationContext(), "No Social Media link found",
								Toast.LENGTH_LONG).show();

					}

					break;

				case R.drawable.icon_myaccount:
					context.onOptionsItemSelected(img);
					break;

				case R.drawable.icon_more_qr:
					context.onOptionsItemSelected(img);
					break;

				case R.drawable.icon_more_checkedin:
					context.onOptionsItemSelected(img);
					break;

				case R.drawable.icon_more_bookmark:
					// Opens bookmarks if any one of the four favourite lists has an entry; for
					// example one favourite speaker and no other favourites is enough.
					if (UtilClass.getInstance().currentevents.favAgenda.size() > 0
							|| UtilClass.getInstance().currentevents.favDelegate.size() > 0
							|| UtilClass.getInstance().currentevents.favSpeaker.size() > 0
							|| UtilClass.getInstance().currentevents.favExhibitor.size() > 0) {
						context.onOptionsItemSelected(img);
					} else {
						Toast.makeText(context, "No bookmark found", Toast.LENGTH_LONG).show();
					}
					break;

				// Shows a confirmation dialog. The menu toggle at the end of the handler runs at
				// once, without waiting for the user's answer.
				case R.drawable.icon_more_logout:
					AlertDialog alertDialog = new AlertDialog.Builder(context).create();
					alertDialog.setTitle("Event2Mobile");
					alertDialog.setMessage("Do you want to logout?");
					alertDialog.setIcon(R.drawable.ic_launcher);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The stored login info is cleared and the static flag reset before
							// the host is finished, so the event list screen starts in a
							// logged-out state.
							UtilClass.getInstance().SavePreferences("logininfo", "", context);
							UtilClass.LoggedIn = false;
							endActivity();
						}
					});

					alertDialog.setButton2("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					if (!alertDialog.isShowing())
						alertDialog.show();
					break;

				// Returns to the event list without clearing login state, unlike logout.
				case R.drawable.icon_more_allevents:
					endActivity();
					break;

				case R.drawable.icon_more_satellite:
					context.onOptionsItemSelected(img);
					break;
				case R.drawable.icon_more_update_eventdata:

					// Without a network connection nothing is reloaded and only a toast is shown.
					if (UtilClass.isNetworkAvailable(context)) {

						UtilClass.updateEventList = false;
						// After the event data call completes, the callback rebuilds each
						// in-memory list of the current event from the local database.
						UtilClass.getInstance().callEventData(context,
								UtilClass.getInstance().currentevents.EventID, true, true, new Dowork<Object>() {

									@Override
									public void dowork(Object obj) {
										// Each list is cleared and refilled in place rather than
										// replaced, so screens that hold a reference to the same
										// list object see the new contents.
										if (UtilClass.getInstance().currentevents.listconf != null)
											UtilClass.getInstance().currentevents.listconf.clear();

										UtilClass.getInstance().currentevents.listconf
												.addAll(UtilClass
														.getInstance()
														.getMyDbHelper()
														.getConferenceList(
																UtilClass.getInstance().currentevents.getEventID(),
																UtilClass.getInstance().userid));

										if (UtilClass.getInstance().currentevents.listspeaker != null)
											UtilClass.getInstance().currentevents.listspeaker.clear();

										UtilClass.getInstance().currentevents.listspeaker
												.addAll(UtilClass
														.getInstance()
														.getMyDbHelper()
														.getSpeakerList(
																UtilClass.getInstance().currentevents.getEventID(),
																UtilClass.getInstance().userid, ""));

										if (UtilClass.getInstance().currentevents.listBanner != null)
											UtilClass.getInstance().currentevents.listBanner.clear();

										UtilClass.getInstance().currentevents.listBanner
												.addAll(UtilClass
														.getInstance()
														.getMyDbHelper()
														.getBannerList(
																UtilClass.getInstance().currentevents.getEventID(),
																UtilClass.getInstance().userid));

										if (UtilClass.getInstance().currentevents.listSolutionProvider != null)
											UtilClass.getInstance().currentevents.listSolutionProvider.clear();

										UtilClass.getInstance().currentevents.listSolutionProvider
												.addAll(UtilClass
														.getInstance()
														.getMyDbHelper()
														.getSolutionProviderDetail(
																UtilClass.getInstance().currentevents.getEventID(),
																UtilClass.getInstance().userid, ""));

										if (UtilClass.getInstance().currentevents.listFloormap != null)
											UtilClass.getInstance().currentevents.listFloormap.clear();

										UtilClass.getInstance().currentevents.listFloormap.addAll(UtilClass
												.getInstance().getMyDbHelper()
												.getFloorMapList(UtilClass.getInstance().currentevents.EventID,
														UtilClass.getInstance().userid, ""));

										if (UtilClass.getInstance().currentevents.listHighlight != null)
											UtilClass.getInstance().currentevents.listHighlight.clear();

										UtilClass.getInstance().currentevents.listHighlight
												.addAll(UtilClass
														.getInstance()
														.getMyDbHelper()
														.getHighlight(
																UtilClass.getInstance().currentevents.getEventID(),
																UtilClass.getInstance().userid, ""));

										if (UtilClass.getInstance().currentevents.listSponsor != null)
											UtilClass.getInstance().currentevents.listSponsor.clear();

										UtilClass.getInstance().currentevents.listSponsor
												.addAll(UtilClass
														.getInstance()
														.getMyDbHelper()
														.getSponsor(
																UtilClass.getInstance().currentevents.getEventID(),
																UtilClass.getInstance().userid, ""));

										if (UtilClass.getInstance().currentevents.listResource != null)
											UtilClass.getInstance().currentevents.listResource.clear();

										// Resources are queried with an empty second argument
										// instead of the user id that the other queries pass.
										UtilClass.getInstance().currentevents.listResource
												.addAll(UtilClass
														.getInstance()
														.getMyDbHelper()
														.getResource(
																UtilClass.getInstance().currentevents.getEventID(),
																"", ""));

										if (UtilClass.getInstance().currentevents.listOrganizer != null)
											UtilClass.getInstance().currentevents.listOrganizer.clear();
										UtilClass.getInstance().currentevents.listOrganizer
												.addAll(UtilClass
														.getInstance()
														.getMyDbHelper()
														.getOrganizer(
																UtilClass.getInstance().currentevents.getEventID()));

									}
								});
					} else {
						Toast.makeText(context, "No network available", Toast.LENGTH_LONG).show();
					}
					break;
				case R.drawable.icon_poster_scanner:
					context.onOptionsItemSelected(img);

					break;
				case R.drawable.icon_resource:
					context.onOptionsItemSelected(img);

					break;
				case R.drawable.icon_organizer:
					// The organiser, highlights, floor map and sponsor entries follow the same
					// rule as speakers: an empty list gives a toast instead of opening the screen.
					if (UtilClass.getInstance().currentevents.listOrganizer.size() > 0) {
						context.onOptionsItemSelected(img);
					} else {
						Toast.makeText(context, "No organiser data available", Toast.LENGTH_LONG).show();
					}
					break;
				case R.drawable.icon_highlights:
					if (UtilClass.getInstance().currentevents.listHighlight.size() > 0) {
						context.onOptionsItemSelected(img);
					} else {
						Toast.makeText(context, "No Highlights available", Toast.LENGTH_LONG).show();
					}
					break;
				case R.drawable.icon_venue_desc:
					// Venue description is checked by string length, so an empty description shows
					// the toast.
					if (UtilClass.getInstance().currentevents.VenueDescription.length() > 0) {
						context.onOptionsItemSelected(img);
					} else {
						Toast.makeText(context, "No description available", Toast.LENGTH_LONG).show();
					}
					break;

				case R.drawable.icon_floormap:
					if (UtilClass.getInstance().currentevents.listFloormap.size() > 0) {
						context.onOptionsItemSelected(img);
					} else {
						Toast.makeText(context, "No floormap available", Toast.LENGTH_LONG).show();
					}
					break;
				case R.drawable.icon_localinfo:
					context.onOptionsItemSelected(img);

					break;

				case R.drawable.icon_sponsors:
					if (UtilClass.getInstance().currentevents.listSponsor.size() > 0) {
						context.onOptionsItemSelected(img);
					} else {
						Toast.makeText(context, "No sponsor data available", Toast.LENGTH_LONG).show();
					}
					break;
				case R.drawable.icon_venue_time:
					context.onOptionsItemSelected(img);
					break;
				case R.drawable.icon_social:
					context.onOptionsItemSelected(img);
					break;

				case R.drawable.icon_vote:
					context.onOptionsItemSelected(img);
					break;

				case R.drawable.icon_more_survey:
					context.onOptionsItemSelected(img);
					break;
				case R.drawable.photoworld:
					context.onOptionsItemSelected(img);
					break;
				default:
					break;

				}
				// Reached by every case except the header return, including toast-only outcomes
				// and the logout dialog.
				context.sm.toggle();
			}
		});
		// Only position 0 is kept, and a later rebuild of that row overwrites it.
		if (position == 0)
			FirstView = view;
		return view;
	}

	/**
	 * Finishing the host after starting the event list keeps the back button from returning to
	 * this event's screens.
	 */
	protected void endActivity() {
		context.startActivity(new Intent(context, EventListActivity.class));
		context.finish();
	}

	/**
	 * Shows a title-less dialog for typing a question. Submit rejects blank or whitespace-only
	 * text and a missing network before any request is made. The post then runs in the background,
	 * and on completion the dialog closes only when Success is "1"; the server's Message is shown
	 * as a toast in every case with a result. A null result shows the generic error string.
	 */
	private void QADialog(final Activity context) {
		final Dialog dlg_msg = new Dialog(context);
		dlg_msg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg_msg.setContentView(R.layout.qa_message);
		dlg_msg.show();
		final EditText edittext = (EditText) dlg_msg.findViewById(R.id.id_edittxtmessage);
		Button canbtn = (Button) dlg_msg.findViewById(R.id.id_btncancel);
		Button subbtn = (Button) dlg_msg.findViewById(R.id.id_btnsubmit);
		canbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg_msg.cancel();
			}
		});
		subbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (edittext.getText().toString().trim().length() == 0) {
					Toast.makeText(context, "Please write some message", Toast.LENGTH_LONG).show();
					return;
				}
				if (!UtilClass.isNetworkAvailable(context)) {
					Toast.makeText(context, R.string.nonet, Toast.LENGTH_LONG).show();
					return;
				}
				new ProgressThreadClass(context) {
					Object obj;

					@Override
					public void onPostExecute() {
						if (obj != null) {
							QuestionPostingResult msg = (QuestionPostingResult) obj;
							if (msg.Success.equals("1")) {
								dlg_msg.cancel();
							}
							Toast.makeText(context, msg.Message, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void doinBackground() {
						// The text is read when the background step runs, so it is the text
						// present at submit time.
						obj = PostQuestion(edittext.getText().toString());
					}
				};
			}
		});
	}

	/**
	 * Sends an empty first field, the message, the user's first and last name joined by a space,
	 * and the user id, and returns whatever genCall produced, which the caller treats as a
	 * QuestionPostingResult or null.
	 */
	private Object PostQuestion(String message) {
		Object obj;
		WebserviceCall wsc = new WebserviceCall();
		obj = wsc.genCall(WebServiceMethod.QuestionPosting, QuestionPostingResult.class, new QuestionPostingRequest("",
				message,
				UtilClass.getInstance().userInfo.FirstName + " " + UtilClass.getInstance().userInfo.LastName,
				UtilClass.getInstance().userInfo.UserID));
		return obj;
	}

	/**
	 * Holds the row's item for the click handler along with its two views; one is created per
	 * inflated row.
	 */
	private class ViewHolder {
		MoreItem tag;
		TextView txtName;
		ImageView imageView;
	}

	/**
	 * Shows a rating dialog with five star buttons. Tapping a star highlights it and every lower
	 * star, and sets rating to its position; for example tapping the third star marks stars 1 to 3
	 * pressed, leaves 4 and 5 plain, and sets rating to 3. Submit refuses while rating is still -1
	 * or there is no network, then posts the rating with the comment text.
	 */
	protected void showRateDialog(final Activity context) {
		// Reset on every opening so a choice from an earlier dialog is not submitted again.
		rating = -1;
		final Dialog view1 = new Dialog(context);
		view1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		view1.setContentView(R.layout.rating);
		view1.show();
		final EditText id_edittxtrating = (EditText) view1.findViewById(R.id.id_edittxtrating);
		view1.findViewById(R.id.id_btnsubmit).setEnabled(true);
		view1.findViewById(R.id.id_btnrating1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((Button) view1.findViewById(R.id.id_btnrating1)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) view1.findViewById(R.id.id_btnrating2)).setBackgroundResource(R.drawable.btnratingstar);
				((Button) view1.findViewById(R.id.id_btnrating3)).setBackgroundResource(R.drawable.btnratingstar);
				((Button) view1.findViewById(R.id.id_btnrating4)).setBackgroundResource(R.drawable.btnratingstar);
				((Button) view1.findViewById(R.id.id_btnrating5)).setBackgroundResource(R.drawable.btnratingstar);
				view1.findViewById(R.id.id_btnsubmit).setEnabled(true);
				rating = 1;
			}
		});
		view1.findViewById(R.id.id_btnrating2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((Button) view1.findViewById(R.id.id_btnrating1)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) view1.findViewById(R.id.id_btnrating2)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) view1.findViewById(R.id.id_btnrating3)).setBackgroundResource(R.drawable.btnratingstar);
				((Button) view1.findViewById(R.id.id_btnrating4)).setBackgroundResource(R.drawable.btnratingstar);
				((Button) view1.findViewById(R.id.id_btnrating5)).setBackgroundResource(R.drawable.btnratingstar);
				view1.findViewById(R.id.id_btnsubmit).setEnabled(true);
				rating = 2;
			}
		});
		view1.findViewById(R.id.id_btnrating3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((Button) view1.findViewById(R.id.id_btnrating1)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) view1.findViewById(R.id.id_btnrating2)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) view1.findViewById(R.id.id_btnrating3)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) view1.findViewById(R.id.id_btnrating4)).setBackgroundResource(R.drawable.btnratingstar);
				((Button) view1.findViewById(R.id.id_btnrating5)).setBackgroundResource(R.drawable.btnratingstar);
				view1.findViewById(R.id.id_btnsubmit).setEnabled(true);
				rating = 3;
			}
		});
		view1.findViewById(R.id.id_btnrating4).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((Button) view1.findViewById(R.id.id_btnrating1)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) view1.findViewById(R.id.id_btnrating2)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) view1.findViewById(R.id.id_btnrating3)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) view1.findViewById(R.id.id_btnrating4)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) view1.findViewById(R.id.id_btnrating5)).setBackgroundResource(R.drawable.btnratingstar);
				view1.findViewById(R.id.id_btnsubmit).setEnabled(true);
				rating = 4;
			}
		});
		view1.findViewById(R.id.id_btnrating5).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((Button) view1.findViewById(R.id.id_btnrating1)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) view1.findViewById(R.id.id_btnrating2)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) view1.findViewById(R.id.id_btnrating3)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) view1.findViewById(R.id.id_btnrating4)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) view1.findViewById(R.id.id_btnrating5)).setBackgroundResource(R.drawable.btnratingstarpressed);
				view1.findViewById(R.id.id_btnsubmit).setEnabled(true);
				rating = 5;
			}
		});
		view1.findViewById(R.id.id_btncancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				view1.dismiss();
			}
		});
		view1.findViewById(R.id.id_btnsubmit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Guards against submitting before any star was tapped.
				if (rating == -1) {
					Toast.makeText(context, "Please give some rate", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!UtilClass.isNetworkAvailable(context)) {
					Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
					return;
				}
				new ProgressThreadClass(context) {
					private Object obj;

					@Override
					public void onPostExecute() {
						if (obj != null) {
							SessionRatingResult srr = (SessionRatingResult) obj;
							// The dialog closes when Success is "1" or "-1"; any other value keeps
							// it open with the user's choice so they can try again, and the server
							// message is toasted either way.
							if (srr.Success.equals("1"))
								view1.dismiss();
							if (srr.Success.equals("-1"))
								view1.dismiss();
							Toast.makeText(context, srr.Message, Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void doinBackground() {
						WebserviceCall wsc = new WebserviceCall();
						// Sends user id, event id, an empty field, the rating as a decimal string
						// (for example 4 becomes "4") and the comment text.
						obj = wsc.genCall(WebServiceMethod.SessionRating, SessionRatingResult.class,
								new RequestSessionRating(UtilClass.getInstance().userid, UtilClass.getInstance().currentevents.EventID,
										"", new StringBuilder(String.valueOf(rating)).toString(), id_edittxtrating.getText()
												.toString()));
					}

				};
			}
		});
	}
}
