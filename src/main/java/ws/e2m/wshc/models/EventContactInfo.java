/*
 * Plain holder for an event's website, phone and e-mail; each field starts as an empty string
 * rather than null.
 */
package ws.e2m.wshc.models;

/**
 * Contact details of an event, from the ContactInfo element of the event feed.
 */
public class EventContactInfo {
	public String Website = "";
	public String Phone = "";
	public String Email = "";
}
