/*
 * Carries a reply's Success and Message strings and its MsgList rows. The constructor sets all
 * three to empty values, so code reading them before or without parsing sees "" or an empty list,
 * never null.
 */
package ws.e2m.wshc.utils.soapcalls.wsresponse;

import java.util.ArrayList;

import ws.e2m.wshc.models.MessageList;
import ws.e2m.wshc.utils.soapcalls.wsrequest.ClassName;

/**
 * Inbox of the user: one MessageList row per conversation partner. SoapParser takes the element
 * class of MsgList from the ClassName annotation.
 */
@ClassName(name = "ws.e2m.wshc.models.MessageList")
public class ListMessageResponse {
	public String Success;
	public String Message;
	public ArrayList<MessageList> MsgList;

	public ListMessageResponse() {
		Success = "";
		Message = "";
		MsgList = new ArrayList<MessageList>();
	}
}
