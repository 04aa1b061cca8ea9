/*
 * Pairs a country name with its numeric ID.
 */
package ws.e2m.wshc.models;

public class Country {

	public Country(String Country, int ID) {
		this.Country = Country;
		this.ID = ID;
	}

	public String Country = "";
	public int ID = -1;

}
