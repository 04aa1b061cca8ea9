/*
 * Device registration request; each String field, including the fixed device type, becomes a SOAP
 * property.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

public class RequestAddEditDeviceInfo {
	public String MobUserId="";
	public String DeviceSerialNumber="";
	/**
	 * Constructors cannot change this value, but genCall still reads it and sends DeviceTypeId as
	 * "Android".
	 */
	public final String DeviceTypeId="Android";
	public String DeviceToken="";
	public String mode="";

	public RequestAddEditDeviceInfo(String MobUserId,String DeviceSerialNumber,String DeviceToken,String mode)
	{
		this.MobUserId=MobUserId;
		this.DeviceSerialNumber=DeviceSerialNumber;
		this.DeviceToken=DeviceToken;
		this.mode=mode;
		
	}
	
}
