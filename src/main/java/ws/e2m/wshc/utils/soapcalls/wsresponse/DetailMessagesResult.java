/*
 * Holds the MessageDetail rows of a reply in MsgDetail, which the constructor starts as an empty
 * list, so a reply with no rows still leaves a list to iterate.
 */
package ws.e2m.wshc.utils.soapcalls.wsresponse;

import java.util.ArrayList;

import ws.e2m.wshc.models.MessageDetail;
import ws.e2m.wshc.utils.soapcalls.wsrequest.ClassName;

/**
 * Messages of one conversation. SoapParser takes the element class of MsgDetail from the
 * ClassName annotation.
 */
@ClassName(name = "ws.e2m.wshc.models.MessageDetail")
public class DetailMessagesResult {
	public ArrayList<MessageDetail> MsgDetail;

	public DetailMessagesResult() {
		MsgDetail = new ArrayList<MessageDetail>();
	}
}
