/*
 * Loads country names from the countrylist string array resource, giving each the ID of its
 * position.
 */
package ws.e2m.wshc.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import ws.e2m.wshc.R;

public class CountryList extends ArrayList<Country> {
	public CountryList(Context contxt) {
		String[] arr_country = contxt.getResources().getStringArray(
				R.array.countrylist);
		for (int i = 0; i < arr_country.length; i++) {
			add(new Country(arr_country[i], i));
		}
	}

	// Looks the country up by its ID, falling back to the position.
	@Override
	public Country get(int index) {
		Country c;
		if (this.size() > 0) {
			// After the first country is removed, get(1) still finds ID 1, now at position 0; with
			// no match the positional get applies and may throw.
			for (Iterator iterator = this.iterator(); iterator.hasNext();) {
				c = (Country) iterator.next();
				if (c.ID == index) {
					return c;
				}
			}
			return super.get(index);
		} else
			return super.get(index);
	}

}
