/*
 * Shows the splash layout, sets up the window and registers with GCM, then after a fixed delay
 * opens the database and decides where the user goes next. The delayed runnable stores the
 * database helper, the display size and, for a remembered login, the user id and UserInfo row in
 * the shared UtilClass state that later screens read. A saved login id that is non-empty and not
 * "0" leads to EventPageActivity. Anything else leads to SignInActivity.
 */
package ws.e2m.wshc.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.models.UserInfo;
import ws.e2m.wshc.utils.DataBaseHelper;
import ws.e2m.wshc.utils.UtilClass;

public class SplashScreen extends Activity {
	/**
	 * Delay in milliseconds before the posted runnable routes away from the splash; 3000 gives
	 * three seconds.
	 */
	int SPLASH_DISPLAY_LENGHT = 3000; // 3 seconds
	ImageLoader imageLoader=new ImageLoader(SplashScreen.this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tablet flag is kept on the shared singleton so other screens can branch on it; only
		// phones are locked to portrait below.
		UtilClass.getInstance().isTablet = ((MyApplication) getApplication()).isTablet(SplashScreen.this);
		System.out.println("splash: isTablet >>" + UtilClass.getInstance().isTablet);
		if(!UtilClass.getInstance().isTablet){
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// requestWindowFeature must run before setContentView or Android throws, so the title and
		// fullscreen setup come before the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Permitting everything lets disk and network work run on the main thread without
		// StrictMode penalties for the rest of this thread's life.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		setContentView(R.layout.splash);		
		MyApplication myapp=(MyApplication)getApplication();
		myapp.RegisterWithGCM(SplashScreen.this);
		/**Clear the Cache**/
		imageLoader.clearCache();
		// The Handler is bound to the main looper, so the database opening and routing below run
		// on the UI thread once the delay ends.
		new Handler().postDelayed(new Runnable() {

			            @Override
			            public void run() {
			            	DataBaseHelper myDbHelper =DataBaseHelper.getInstance(getApplicationContext());
							try { 
				 				// An IOException here is rethrown as an Error, which ends the app
				 				// instead of continuing without a database.
				 				myDbHelper.createDataBase();
				 			} catch (IOException ioe) {
				 				throw new Error("Unable to create database");
				 	
				 			}
				 
				 			myDbHelper.openDataBase();
							
			            	// The database is opened before the helper is published, because the
			            	// user lookup below queries it through UtilClass.
			            	UtilClass.getInstance().setMyDbHelper(myDbHelper);
			                
							Display display = getWindowManager().getDefaultDisplay();

			                
			                Point outSize = new Point();
			                outSize.x = display.getWidth();
			                outSize.y = display.getHeight();
			                // The width and height from the older Display getters go into a static
			                // field shared across the app.
			                UtilClass.devicesize=outSize;
							
							UtilClass util=UtilClass.getInstance();
							String tempid = util.LoadPreferences("logininfo", SplashScreen.this);

							// An empty id or "0" counts as no saved login.
							if (tempid.length() > 0 && !tempid.equalsIgnoreCase("0")) {
								
								util.userid = tempid;
								
								Cursor c = null;
								// Single quotes are doubled so the id stays inside the SQL
								// literal, e.g. ab'c becomes ab''c.
								String query = "Select * from UserInfo Where UserID='"+util.userid.replace("'", "''")+"'";
								UserInfo uinfo = new UserInfo();
								try {
									c = util.getMyDbHelper().rawRequest(query);
									// Only the first matching row is read; if none matches,
									// userInfo keeps its previous value and navigation still goes
									// ahead.
									if (c != null && c.moveToNext()) {
										uinfo.setContentValues(c);
										util.userInfo = uinfo;
									}
								
								} catch (Exception e) {
									e.printStackTrace();
									// stay on the splash screen when the user record can't be read
									return;
								}finally{
									// The cursor is closed on every path, including the early
									// return in the catch.
									if (c != null)
										c.close();
								}
								Intent splashscreen = new Intent(SplashScreen.this,EventPageActivity.class);
								startActivity(splashscreen);
								// finish removes the splash from the back stack so Back does not
								// return to it.
								finish();

							}else  {
								
								Intent splashscreen = new Intent(SplashScreen.this,SignInActivity.class);
								startActivity(splashscreen);
								finish();
							
							}
			             
  
			            }
			        }, SPLASH_DISPLAY_LENGHT);
	}
	

	
	
}
