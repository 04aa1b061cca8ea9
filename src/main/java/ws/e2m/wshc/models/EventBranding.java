/*
 * Holds an event's colour strings and turns them into Android colour ints, falling back to fixed
 * colours when a string cannot be parsed.
 */
package ws.e2m.wshc.models;

import android.graphics.Color;

public class EventBranding {
	
	public String TopBar = "";
	public String HeaderBar = "";
	public String Font = "";

	/**
	 * Color.parseColor throws for an empty or malformed string such as the default "", so the
	 * catch returns the fallback instead.
	 */
	public int getTopBar() {
		int color = 0;
		try {
			color = Color.parseColor(TopBar);
		} catch (Exception e) {
			color = Color.parseColor("#95a7e1");
		}
		return color;
	}

	public void setTopBar(String topBar) {
		TopBar = topBar;
	}

	public int getHeaderBar() {
		int color = 0;
		try {
			color = Color.parseColor(HeaderBar);
		} catch (Exception e) {
			color = Color.parseColor("#304792");
		}
		return color;
	}

	public void setHeaderBar(String headerBar) {
		HeaderBar = headerBar;
	}

	/**
	 * Prepends an alpha pair to the font hex: alpha "80" and Font "#112233" give "#80112233", an
	 * ARGB colour. A bad result falls back to opaque black "#000000".
	 */
	public int getFont(String alpha) {
		int color = 0;
		try {
			String hex = Font.replace("#", "");
			color = Color.parseColor("#" + alpha + hex);
		} catch (Exception e) {
			color = Color.parseColor("#000000");
		}
		return color;
	}
	public int getFont() {
		int color = 0;
		try {
			color = Color.parseColor(Font);
		} catch (Exception e) {
			color = Color.parseColor("#000000");
		}
		return color;
	}
	

	public void setFont(String font) {
		Font = font;
	}

}
