/*
 * A view animator that cycles banner pages. initializeTicker rebuilds the children from a banner
 * list: each banner gets a tappable image that opens its URL, followed by a page with the event
 * logo and a date logo. An empty list gives a single logo page. It then restores the shared
 * StaticUtility.tickerIndex position and makes sure an UpdateTimerTask on the shared Timer
 * advances the view every 5000 ms. resumeTicker reloads the logo and banners from
 * UtilClass.currentevents and rebuilds. Attaching to and detaching from the window start and
 * cancel the timer task.
 */
package ws.e2m.wshc.uielements;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewAnimator;

import java.util.ArrayList;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.Banner;
import ws.e2m.wshc.utils.UtilClass;

public class CustomAnimator extends ViewAnimator {
    private Context context;
    UpdateTimerTask utimr;
    /**
     * Holds the banners currently shown. The constructors pass it while it is still empty, so a
     * new view starts with the single logo page.
     */
    private ArrayList<Banner> splist = new ArrayList<Banner>();
    /**
     * Stays null until resumeTicker runs; the empty-list page then falls back to the logo_wshc
     * drawable.
     */
    private Bitmap bmp = null;

    public CustomAnimator(Context context) {
        super(context);
        this.context = context;
        initializeTicker(splist);
    }

    public CustomAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initializeTicker(splist);
    }

    public void resumeTicker() {
        // Decodes the base64 EventLogo into bytes and then into a bitmap; currentevents must
        // already be set.
        bmp = UtilClass.getInstance().getImage(UtilClass.getInstance().getB64StringtoByteArray(UtilClass.getInstance().currentevents.EventLogo));
        ArrayList<Banner> banlist = UtilClass.getInstance().currentevents.listBanner;
        initializeTicker(banlist);
    }

    public void initializeTicker(ArrayList<Banner> sp) {
        // A null list leaves the current children and the timer untouched.
        if (sp != null) {
            removeAllViews();
            System.out.println("Ticker Initialized");
            if (splist.size() > 0) {
                splist.clear();
                for (Banner b : splist) {
                    if (b.bmp != null) {
                        b.bmp.recycle();
                    }
                }
            }
            splist.addAll(sp);
            View convertView = null;
            if (splist.size() > 0) {
                LinearLayout.LayoutParams lp = null;
                for (int ind = 0; ind < splist.size(); ind++) {
                    Banner banner = splist.get(ind);
                    convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image, null);
                    LinearLayout banerlay = (LinearLayout) convertView.findViewById(R.id.banerlay);
                    // One LayoutParams object is built and shared by every page. On a phone it
                    // uses the full device width and a height of width*88/640, so a width of 720
                    // gives a height of 99; on a tablet it fills the parent.
                    if (lp == null) {
                        if (!UtilClass.getInstance().isTablet) {
                            lp = new LinearLayout.LayoutParams(UtilClass.devicesize.x, UtilClass.devicesize.x * 88 / 640);
                        } else {
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        }
                    }
                    banerlay.setLayoutParams(lp);
                    ImageView v = (ImageView) convertView.findViewById(R.id.img_1);
                    v.setImageBitmap(banner.getBtimap());
                    // The banner rides on the tag so that the click handler reads the URL from the
                    // view that was actually tapped.
                    v.setTag(banner);
                    v.setScaleType(ImageView.ScaleType.FIT_XY);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(((Banner) v.getTag()).getBannerURL()));
                            UtilClass.startActivityOrToast(context, browserIntent, "Website not available", Toast.LENGTH_SHORT);
                        }
                    });
                    addView(convertView);
                    // lp is always set by this point, so each banner is followed by a logo page
                    // and n banners give 2n children.
                    if (lp != null) {
                        convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image, null);
                        LinearLayout banerlay1 = (LinearLayout) convertView.findViewById(R.id.banerlay);
                        banerlay1.setLayoutParams(lp);
                        ImageView v1 = (ImageView) convertView.findViewById(R.id.img_1);
                        v1.setImageBitmap(bmp);
                        v1.setScaleType(ImageView.ScaleType.FIT_START);
                        v1.setBackgroundColor(0xFFFFFF);
                        // The empty listener makes the logo image take taps that then do nothing.
                        v1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        ImageView imgv = (ImageView) convertView.findViewById(R.id.img_2);
                        imgv.setVisibility(VISIBLE);
                        imgv.setBackgroundColor(0xFFFFFF);
                        imgv.setScaleType(ImageView.ScaleType.FIT_END);
                        imgv.setImageResource(R.drawable.logo_date);
                        addView(convertView);
                    }
                }
            } else {
                LinearLayout.LayoutParams lp = null;
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image, null);
                LinearLayout banerlay = (LinearLayout) convertView.findViewById(R.id.banerlay);
                if (lp == null) {
                    if (!UtilClass.getInstance().isTablet) {
                        lp = new LinearLayout.LayoutParams(UtilClass.devicesize.x, UtilClass.devicesize.x * 88 / 640);
                    } else {
                        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    }
                }
                banerlay.setLayoutParams(lp);
                ImageView v = (ImageView) convertView.findViewById(R.id.img_1);
                if (bmp != null) {
                    v.setImageBitmap(bmp);
                } else {
                    v.setImageResource(R.drawable.logo_wshc);
                }
                v.setBackgroundColor(0xFFFFFF);
                v.setScaleType(ImageView.ScaleType.FIT_START);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                ImageView imgv = (ImageView) convertView.findViewById(R.id.img_2);
                imgv.setVisibility(VISIBLE);
                imgv.setBackgroundColor(0xFFFFFF);
                imgv.setScaleType(ImageView.ScaleType.FIT_END);
                imgv.setImageResource(R.drawable.logo_date);
                addView(convertView);
            }
            // The check compares against the banner count, not the child count. For example, with
            // 5 banners and an index of 3, showNext runs three times. Otherwise, or on an
            // exception, the index is re-read from the rebuilt animator.
            if (splist.size() > StaticUtility.tickerIndex) {
                for (int ind = 0; ind < StaticUtility.tickerIndex; ind++) {
                    try {
                        showNext();
                    } catch (Exception ex) {
                        setAnimateFirstView(true);
                        StaticUtility.tickerIndex = getDisplayedChild();
                    }
                }
            } else {
                setAnimateFirstView(true);
                StaticUtility.tickerIndex = getDisplayedChild();
            }
            // An existing task is retargeted to this view instead of being rescheduled. A new task
            // starts with no delay and then repeats every 5000 ms.
            if (utimr == null) {
                utimr = new UpdateTimerTask(CustomAnimator.this);
                StaticUtility.staticTimer.schedule(utimr, 0, 5000);
            } else {
                utimr.setTimer(CustomAnimator.this);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers a view that is attached again after onDetachedFromWindow has dropped its task.
        if (utimr == null) {
            utimr = new UpdateTimerTask(CustomAnimator.this);
            StaticUtility.staticTimer.schedule(utimr, 0, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A cancelled TimerTask cannot be scheduled again, so it is dropped here and a new one is
        // made on the next attach.
        if (utimr != null) {
            utimr.cancel();
            utimr = null;
        }
    }
}
