/*
 * Itinerary request; UserID and EventID are sent as properties of those names.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

public class RequestGetMyItineraryList {

	public String UserID="";
	public String EventID="";
	
	public RequestGetMyItineraryList(String UserID,String EventID)
	{
		this.UserID=UserID;
		this.EventID=EventID;
	}
}
