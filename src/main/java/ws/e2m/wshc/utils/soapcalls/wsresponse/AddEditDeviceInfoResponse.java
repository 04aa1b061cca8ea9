/*
 * Holds one string result field, which starts as an empty string rather than null.
 */
package ws.e2m.wshc.utils.soapcalls.wsresponse;

public class AddEditDeviceInfoResponse {
	public String AddEditDeviceInfoResult;

	public AddEditDeviceInfoResponse()
	{
		AddEditDeviceInfoResult = "";
	}
}
