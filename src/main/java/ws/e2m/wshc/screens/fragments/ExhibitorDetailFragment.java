/*
 * Shows one exhibitor of the current event, chosen by the "ExhibitorID" fragment argument, and
 * fills in only the sections that have data. onCreateView binds the views and sets up the bookmark
 * toggle. It also defines prog_thread, whose doinBackground override finds the matching
 * SolutionProvider and whose onPostExecute override calls Initialize; branding then colours the
 * headers. Initialize shows each section whose trimmed text is non-empty, wires clicks to the web,
 * map, dialer, social and representative screens, and ends with prepList, which reads the
 * exhibitor's resource tabs from the local database. The shared state is thisSP, the geocoded
 * lat/lng and the UtilClass singleton's current event.
 */
package ws.e2m.wshc.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

import org.json.JSONObject;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.models.Child;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.Layout;
import ws.e2m.wshc.models.Representative;
import ws.e2m.wshc.models.SolutionProvider;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

public class ExhibitorDetailFragment extends Fragment implements ChangeBrand
{
	private TextView				txtview_contact,
									txtview_location,
									txtview_phone, tv_k, tv_sp, tv_rep,
									tv_resource;
	private TextView				txt_profile;
	private TextView				txt_key;
	private TextView				txt_specialization, tv_pr;
	private RelativeLayout			rl_web, rl_location, rl_phone;

	UtilClass						util						= UtilClass.getInstance();
	/**
	 * Stays null until prog_thread's doinBackground finds a provider whose ExhibitorID equals
	 * exhibitorID; Initialize does nothing while it is null.
	 */
	SolutionProvider				thisSP						= null;
	/**
	 * Set from the "ExhibitorID" argument and used as the key for the bookmark map, the provider
	 * lookup and the analytics screen name.
	 */
	String							exhibitorID					= "";
	LinearLayout					ll_details					, ll_profile,
									ll_key, ll_specl, ll_representative,
									ll_resource, ll_resource_list, ll_repr;
	private TextView				tv_details;
	ImageLoader						imageLoader;
	private Bitmap					spbmp;
	private ImageView				iv_spimage;
	String							tabText						= "";
	private Button					btn_fcbk;

	private Button					btn_twitter;
	private ImageView				btn_right;
	private TextView				topHeading;
	private View					view_social;
	private RelativeLayout			rl_social;
	private Button					btn_linkedin;
	/**
	 * Filled by findLatLong in degrees; a pair of zeros means no location was found.
	 */
	double							lat							= 0, lng = 0;

	private ImageView				img_fcbk;
	private ImageView				img_linkedin;

	ProgressThreadClass				prog_thread;
	/**
	 * Reused between prepList calls: it is created on first use and cleared afterwards, so it
	 * holds only the rows of the latest query.
	 */
	ArrayList<Child>				arr_childFinal;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Every view lookup below must come before branding(view), since branding reads the tv_*
		// header fields these lines assign.
		View view = inflater.inflate(R.layout.exhibitor_details, container, false);
		Bundle bundle = getArguments();
		exhibitorID = bundle.getString("ExhibitorID");
		if (exhibitorID != null)
		{
			exhibitorID.trim().length();
		}

		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		if (bundle != null && bundle.containsKey("TABTEXT") && bundle.getString("TABTEXT") != null)
		{
			tabText = bundle.getString("TABTEXT");
			System.out.println("tabText: " + tabText);
		}

		topHeading.setText("Partner Info");

		imageLoader = new ImageLoader(getActivity());

		iv_spimage = (ImageView) view.findViewById(R.id.iv_spimage);

		tv_details = (TextView) view.findViewById(R.id.tv_details);

		txtview_contact = (TextView) view.findViewById(R.id.txtview_contact);
		txtview_location = (TextView) view.findViewById(R.id.txtview_location);
		txtview_phone = (TextView) view.findViewById(R.id.txtview_phone);

		txt_profile = (TextView) view.findViewById(R.id.txt_profile_details);
		txt_key = (TextView) view.findViewById(R.id.txt_key);
		txt_specialization = (TextView) view.findViewById(R.id.txt_specl);

		ll_details = (LinearLayout) view.findViewById(R.id.ll_details);
		rl_web = (RelativeLayout) view.findViewById(R.id.rl_web);
		rl_location = (RelativeLayout) view.findViewById(R.id.rl_location);
		rl_phone = (RelativeLayout) view.findViewById(R.id.rl_phone);

		ll_profile = (LinearLayout) view.findViewById(R.id.ll_profile);
		tv_pr = (TextView) view.findViewById(R.id.tv_profile);

		ll_key = (LinearLayout) view.findViewById(R.id.ll_key);
		tv_k = (TextView) view.findViewById(R.id.tv_key);

		ll_specl = (LinearLayout) view.findViewById(R.id.ll_specl);
		tv_sp = (TextView) view.findViewById(R.id.tv_specl);

		ll_repr = (LinearLayout) view.findViewById(R.id.ll_repr);
		tv_rep = (TextView) view.findViewById(R.id.tv_representative);

		view_social = (View) view.findViewById(R.id.view_social);

		rl_social = (RelativeLayout) view.findViewById(R.id.rl_social);
		btn_twitter = (Button) view.findViewById(R.id.btn_twitter);
		img_fcbk = (ImageView) view.findViewById(R.id.img_fcbk);
		btn_fcbk = (Button) view.findViewById(R.id.btn_fcbk);
		img_linkedin = (ImageView) view.findViewById(R.id.img_linkedin);
		btn_linkedin = (Button) view.findViewById(R.id.btn_linkedin);

		ll_representative = (LinearLayout) view.findViewById(R.id.ll_representative);
		ll_resource = (LinearLayout) view.findViewById(R.id.ll_resource);
		ll_resource_list = (LinearLayout) view.findViewById(R.id.ll_resource_list);
		tv_resource = (TextView) view.findViewById(R.id.tv_resource);

		btn_right = (ImageView) view.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
		// Bookmarks live in the event-wide favExhibitor map, keyed and valued by exhibitor ID, so
		// the icon reflects state kept outside this fragment.
		if (util.currentevents.favExhibitor.containsKey(exhibitorID))
		{
			btn_right.setBackgroundResource(R.drawable.icobookmarkactive);
		}
		else
		{
			btn_right.setBackgroundResource(R.drawable.icobookmarkinactive);
		}

		btn_right.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Toggles the bookmark: an ID already in the map is removed, otherwise it is
				// added; each branch swaps the icon and sends an analytics view labelled with the
				// provider name.
				if (util.currentevents.favExhibitor.containsKey(exhibitorID))
				{
					util.currentevents.favExhibitor.remove(exhibitorID);
					btn_right.setBackgroundResource(R.drawable.icobookmarkinactive);
					MyApplication.getGaTracker().set("&el", "Bookmark Removed For  " + thisSP.ExhibitorName);
					MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
				}
				else
				{
					util.currentevents.favExhibitor.put(exhibitorID, exhibitorID);
					btn_right.setBackgroundResource(R.drawable.icobookmarkactive);
					MyApplication.getGaTracker().set("&el", "Bookmark Added For  " + thisSP.ExhibitorName);
					MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
				}
			}
		});

		prog_thread = new ProgressThreadClass(getActivity())
		{

			@Override
			public void onPostExecute()
			{
				// Runs only after the lookup, so Initialize sees thisSP already set or left null.
				Initialize();
			}

			@Override
			public void doinBackground()
			{
				// Linear search over the event's provider list; the first matching ID wins, and
				// thisSP stays null when nothing matches.
				for (SolutionProvider sp : util.currentevents.listSolutionProvider)
				{
					if (sp.getExhibitorID().equals(exhibitorID))
					{
						thisSP = sp;
						break;
					}
				}
			}
		};

		branding(view);

		return view;
	}

	private void Initialize()
	{
		// Each block below shows its section only when the trimmed value is non-empty; sections
		// without data keep the visibility the layout gives them.
		if (thisSP != null)
		{
			if (thisSP.Logo.trim().length() > 0)
			{
				imageLoader.DisplayImage(thisSP.Logo, iv_spimage);
			}
			else
				iv_spimage.setImageResource(R.drawable.noimage);

			// The contact block appears when any one of website, address or phone has text; each
			// row inside is then shown on its own test, so a provider with only a phone shows just
			// rl_phone.
			if (thisSP.getWebsite().toString().trim().length() > 0
				|| thisSP.getAddress().toString().trim().length() > 0
				|| thisSP.getContactNo().toString().trim().length() > 0)
			{
				ll_details.setVisibility(View.VISIBLE);

				if (thisSP.getWebsite().toString().trim().length() > 0)
				{
					rl_web.setVisibility(View.VISIBLE);
					txtview_contact.setText(thisSP.getWebsite().toString().trim());
					rl_web.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// The trimmed website serves as both title and URL for WebFragment.
							Bundle bnd = new Bundle();
							bnd.putString("TITLE", thisSP.getWebsite().toString().trim());
							bnd.putString("URL", thisSP.getWebsite().toString().trim());
							util.startFragment(ExhibitorDetailFragment.this, new WebFragment(), bnd);
						}
					});
				}

				if (thisSP.getAddress().toString().trim().length() > 0)
				{
					rl_location.setVisibility(View.VISIBLE);
					txtview_location.setText(thisSP.getAddress().toString().trim());
					rl_location.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// Geocodes the address through findLatLong, then opens the map only if
							// both coordinates are nonzero; otherwise a toast reads the trimmed
							// address followed by "not found".
							new ProgressThreadClass(getActivity())
							{
								@Override
								public void onPostExecute()
								{
									// lat and lng are fields that findLatLong only overwrites when
									// both parts are nonzero, so coordinates from an earlier
									// successful lookup stay in place.
									if (lat != 0 && lng != 0)
									{
										Bundle bnd = new Bundle();
										// Coordinates travel to MapDetailFragment as strings, for
										// example 51.5 becomes "51.5".
										bnd.putString("TITLE", thisSP.ExhibitorName.toString().trim());
										bnd.putString("ComingFrom", "ExhibitorD");
										bnd.putString("Lat", lat + "");
										bnd.putString("Lng", lng + "");
										util.startFragment(ExhibitorDetailFragment.this, new MapDetailFragment(), bnd);
									}
									else
									{
										Toast.makeText(getActivity(),
											thisSP.getAddress().toString().trim() + " " + "not found",
											Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void doinBackground()
								{
									findLatLong(thisSP.getAddress().toString().trim());
								}
							};

						}
					});
				}

				if (thisSP.getContactNo().toString().trim().length() > 0)
				{
					rl_phone.setVisibility(View.VISIBLE);
					txtview_phone.setText(thisSP.getContactNo().toString().trim());
					rl_phone.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// ACTION_CALL is wrapped in a chooser titled "Call using"; a phone of
							// "  12345 " is trimmed and dialled as "tel:12345".
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:" + thisSP.getContactNo().toString().trim()));
							startActivity(Intent.createChooser(callIntent, "Call using"));
						}
					});
				}
			}

			if (thisSP.getDetails().toString().trim().length() > 0)
			{
				ll_profile.setVisibility(View.VISIBLE);
				// Profile, key services and specialization text are rendered with Html.fromHtml,
				// so markup in these fields shows as formatting, not as raw tags.
				txt_profile.setText(Html.fromHtml(thisSP.getDetails().toString().trim()));
			}

			// The social row and its divider appear if any one of Twitter, Facebook or LinkedIn is
			// set; each button then shows only for its own non-empty value.
			if (thisSP.getTwitter().trim().length() > 0 || thisSP.getFacebook().trim().length() > 0
				|| thisSP.getLinkedIn().trim().length() > 0)
			{
				view_social.setVisibility(View.VISIBLE);
				rl_social.setVisibility(View.VISIBLE);

				if (thisSP.getTwitter().trim().length() > 0)
				{
					btn_twitter.setVisibility(View.VISIBLE);
					btn_twitter.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// Twitter, Facebook and LinkedIn values go straight to ACTION_VIEW, so
							// each must be a full URI with a scheme to resolve to an app; otherwise a
							// message says so.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(thisSP.getTwitter().trim()));
							UtilClass.startActivityOrToast(getActivity(), intent, "Website not available", Toast.LENGTH_SHORT);
						}
					});
				}

				if (thisSP.getFacebook().trim().length() > 0)
				{
					btn_fcbk.setVisibility(View.VISIBLE);
					// Facebook and LinkedIn each have a separate icon view that is shown together
					// with its button; Twitter has only the button.
					img_fcbk.setVisibility(View.VISIBLE);

					btn_fcbk.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(thisSP.getFacebook().trim()));
							UtilClass.startActivityOrToast(getActivity(), intent, "Website not available", Toast.LENGTH_SHORT);
						}
					});
				}

				if (thisSP.getLinkedIn().trim().length() > 0)
				{
					btn_linkedin.setVisibility(View.VISIBLE);
					img_linkedin.setVisibility(View.VISIBLE);

					btn_linkedin.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(thisSP.getLinkedIn().trim()));
							UtilClass.startActivityOrToast(getActivity(), intent, "Website not available", Toast.LENGTH_SHORT);
						}
					});
				}
			}

			if (thisSP.getKeyServices().toString().trim().length() > 0)
			{
				ll_key.setVisibility(View.VISIBLE);
				txt_key.setText(Html.fromHtml(thisSP.getKeyServices().toString().trim()));
			}

			if (thisSP.getAreaOfSpecialization().toString().trim().length() > 0)
			{
				ll_specl.setVisibility(View.VISIBLE);
				txt_specialization.setText(Html.fromHtml(thisSP.getAreaOfSpecialization().toString().trim()));
			}

			// Representatives
			if (thisSP.representatives.size() > 0)
			{
				ll_repr.setVisibility(View.VISIBLE);
				// Clearing first means a repeated Initialize replaces the representative rows
				// instead of adding a second copy.
				ll_representative.removeAllViews();
				View view;
				LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
					Activity.LAYOUT_INFLATER_SERVICE);
				for (int i = 0; i < thisSP.representatives.size(); i++)
				{
					final Representative repr = thisSP.representatives.get(i);
					// Each representative gets a row_speaker row holding name, designation and
					// email; the "" + prefix turns a null field into the text "null" rather than
					// failing.
					view = layoutInflater.inflate(R.layout.row_speaker, null, false);

					TextView id_txtview1 = (TextView) view.findViewById(R.id.id_txtview1);
					TextView id_txtview2 = (TextView) view.findViewById(R.id.id_txtview2);
					TextView id_txtview3 = (TextView) view.findViewById(R.id.id_txtview3);
					if (repr != null)
					{
						id_txtview1.setText("" + repr.getName());
						id_txtview2.setText("" + repr.getDesignation());
						id_txtview3.setText("" + repr.getEmail());
					}

					ImageView id_image1 = (ImageView) view.findViewById(R.id.id_image1);
					// An empty or blank ImagePath shows the noimage drawable instead of loading
					// through ImageLoader.
					if (repr.ImagePath.trim().length() > 0)
					{
						imageLoader.DisplayImage(repr.ImagePath, id_image1);
					}
					else
						id_image1.setImageResource(R.drawable.noimage);

					view.setTag(repr);
					// The listener captures repr and passes the provider's ExhibitorID plus the
					// representative ID, which together identify the person to
					// RepresentativeDetailfragment.
					view.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							Bundle bnd = new Bundle();
							bnd.putString("ExhibitorID", thisSP.ExhibitorID);
							bnd.putString("ID", repr.ID);
							util.startFragment(ExhibitorDetailFragment.this, new RepresentativeDetailfragment(), bnd);
						}
					});
					// Inserting at index i keeps the rows in the same order as
					// thisSP.representatives.
					ll_representative.addView(view, i);
				}
			}

			// Resource tabs come last because prepList reads thisSP.ExhibitorID, which is only
			// certain to be set inside this null check.
			prepList();
		}
	}

	private void prepList()
	{

		Layout lay = new Layout();

		if (arr_childFinal == null)
			arr_childFinal = new ArrayList<Child>();
		else
			arr_childFinal.clear();

		Cursor c2 = null;

		try
		{

			// sqlEscapeString wraps each value in single quotes and doubles any quote inside it,
			// so the IDs go into the SQL as string literals.
			String eventIdLiteral = DatabaseUtils.sqlEscapeString(String
				.valueOf(UtilClass.getInstance().currentevents.EventID));
			String exhibitorIdLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(thisSP.ExhibitorID));
			// Selects the event's LayoutTab rows with LayoutFor '12' whose ID appears as a
			// ResourceType among this exhibitor's Resource rows for the same event with
			// EntityTypeID '7'; DISTINCT removes repeats.
			String querySub = "Select DISTINCT(ID), TabText, LayoutFor, DisplayOrder from LayoutTab "
				+ "Where EventID="
				+ eventIdLiteral
				+ " and LayoutFor='12' and "
				+ "ID in (Select DISTINCT(ResourceType) from Resource Where EventID="
				+ eventIdLiteral
				+ " and InstanceMapID="
				+ exhibitorIdLiteral
				+ " and EntityTypeID='7')";

			System.out.println("SPKR querySub: " + querySub);
			c2 = UtilClass.getInstance().getMyDbHelper().rawRequest(querySub);
			// No resource rows: leave the resource section as it is
			if (c2 == null || !c2.moveToFirst())
			{
				// Returning here still runs the finally block, so the cursor is closed; it also
				// skips the visibility code below, so the resource section keeps whatever state it
				// already had.
				return;
			}
			do
			{
				// Each cursor row becomes a Child built with 12 and filled from the current row by
				// setObject.
				final Child chld = new Child(12);
				chld.setObject(c2);
				lay.setChild(chld);

				arr_childFinal.add(chld);
			}
			while (c2.moveToNext());

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c2 != null)
				c2.close();
		}

		// At least one child shows the resource header and list; an empty list after an error
		// hides both.
		if (arr_childFinal.size() > 0)
		{

			ll_resource.setVisibility(View.VISIBLE);
			tv_resource.setVisibility(View.VISIBLE);

			for (Child ch : arr_childFinal)
			{
				// Each tab gets a row_organizer row with black text, its leading icon hidden and
				// the arrow shown.
				View vw = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.row_organizer, null);
				TextView tv_name = (TextView) vw.findViewById(R.id.txt_row);
				tv_name.setText(ch.TabText);
				tv_name.setTextColor(getResources().getColor(R.color.black));
				ImageView img_icon = (ImageView) vw.findViewById(R.id.img_icon);
				img_icon.setVisibility(View.GONE);
				img_icon = (ImageView) vw.findViewById(R.id.img_arrow);
				img_icon.setVisibility(View.VISIBLE);

				// The Child is kept as the row's tag, so the click handler reads the tapped row's
				// own ID and TabText and passes them to ResourceDetailsFragment as "ChildID" and
				// "TITLE".
				vw.setTag(ch);
				vw.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						Child conf = (Child) view.getTag();
						Bundle args = new Bundle();
						args.putString("ChildID", conf.ID + "");
						args.putString("TITLE", conf.TabText + "");

						UtilClass.getInstance().startFragment(getActivity(), new ResourceDetailsFragment(), args);
						System.out.println("clicked ChildID: " + conf.ID);
					}
				});

				ll_resource_list.addView(vw);
			}
		}
		else
		{
			ll_resource.setVisibility(View.GONE);
			tv_resource.setVisibility(View.GONE);
		}
	}

	private void findLatLong(String address)
	{
		// UtilClass turns the address into a JSON response and then into a GeoPoint stored in
		// millionths of a degree.
		JSONObject jo = UtilClass.getLocationInfo(address);
		GeoPoint p = UtilClass.getLatLong(jo);
		// Dividing by 1E6 gives degrees, so 51500000 becomes 51.5; the fields change only when
		// both latitude and longitude are nonzero.
		if (p.getLatitudeE6() / 1E6 != 0.0 && p.getLongitudeE6() / 1E6 != 0.0)
		{
			lat = p.getLatitudeE6() / 1E6;
			lng = p.getLongitudeE6() / 1E6;
		}
	}

	@Override
	public void branding(View view)
	{
		// Header colours come from the current event's branding: the top bar colour for the
		// include_header view and the header bar colour for every section title.
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		tv_details.setBackgroundColor(ev.getHeaderBar());
		tv_pr.setBackgroundColor(ev.getHeaderBar());
		tv_k.setBackgroundColor(ev.getHeaderBar());
		tv_sp.setBackgroundColor(ev.getHeaderBar());
		tv_rep.setBackgroundColor(ev.getHeaderBar());
		tv_resource.setBackgroundColor(ev.getHeaderBar());

		// Records an analytics screen named by the exhibitor ID followed by " : Exhibitors" and
		// sends one app view each time the view is built.
		MyApplication.getGaTracker().set("&cd", exhibitorID + " : " + "Exhibitors");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		// The sliding-menu button is shown and wired only on phones, and its click casts the host
		// activity to MainSliding_Activity to toggle its menu.
		if (!util.isTablet)
		{
			btn_sliding.setVisibility(View.VISIBLE);
			btn_sliding.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					((MainSliding_Activity) getActivity()).sm.toggle();
				}
			});
		}
	}
}
