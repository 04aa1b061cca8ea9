/*
 * Sends one SOAP 1.1 request to the service endpoint and maps the reply into a result object.
 * genCall turns a request object into a SoapObject by reflection, nesting app-package fields
 * through getProperty. It posts the request with sendAllSoap and hands a SoapObject response to
 * SoapParser.parseObject. Any exception, or a reply that is not a SoapObject, yields null.
 */
package ws.e2m.wshc.utils.soapcalls;

import java.lang.reflect.Field;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.wsrequest.ClassName;

public class WebserviceCall {
	UtilClass util = UtilClass.getInstance();
	private final String NAMESPACE = "http://soapservice.example/";
	private String webServiceUrl;
	public WebserviceCall() {
		webServiceUrl = UtilClass.BaseURL + "webservices/e2mservicev5.asmx";
	}

	/**
	 * Only String fields and fields of app-package types are sent, each under its field name. They
	 * go in the order getDeclaredFields returns, which Java does not specify.
	 */
	public Object genCall(WebServiceMethod login,Class classes, Object object) {
		Field[] fields = object.getClass().getDeclaredFields();
		Object output = null;
		String METHOD_NAME = login.getMethodName();
		try {
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);

			for(Field f:fields){
				
				if(f.getType().getName().equals("java.lang.String")){
					request.addProperty(f.getName(),(String)f.get(object) );
				}else if(f.getType().getName().startsWith("ws.e2m.wshc")){
					request.addProperty(getProperty(f.get(object),f.getName()));
				}
			}
			
			// The SOAPAction is the namespace followed by the method name, e.g. the namespace plus
			// UserLogin.
			Object obj =  sendAllSoap(NAMESPACE + METHOD_NAME, request);
			if(obj instanceof SoapObject){
				output = SoapParser.parseObject((SoapObject)obj, classes);
			}
		} catch (Exception e) {
			output = null;
			e.printStackTrace();
		}
		
		return output;
	}
	private PropertyInfo getProperty(Object object, String objName) throws IllegalArgumentException, IllegalAccessException
	{
		Field[] fields = object.getClass().getDeclaredFields();
		SoapObject soapAddress;
		ClassName ant = (ClassName)object.getClass().getAnnotation(ClassName.class);
		if(ant!=null){
			soapAddress =  new SoapObject(NAMESPACE,ant.name());
		} else{
			soapAddress =  new SoapObject(NAMESPACE,objName);
		}
		for(Field f:fields){			
			if(f.getType().getName().equals("java.lang.String")){
				soapAddress.addProperty(f.getName(),(String)f.get(object) );
			}else if(f.getType().getName().startsWith("ws.e2m.wshc")){
				soapAddress.addProperty(getProperty(f.get(object),f.getName()));
			}			
		}
		PropertyInfo propertyInfo = new PropertyInfo();
		propertyInfo.setName(objName);
		propertyInfo.setValue(soapAddress);		
		return propertyInfo;		
	}
	
	private Object sendAllSoap(String name_method,SoapObject request) throws Exception{
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Set output SOAP object
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(webServiceUrl);
		androidHttpTransport.debug = false;
		// Send request
		androidHttpTransport.call(name_method, envelope);
		// Get the response
		Object obj = envelope.getResponse();
		return obj;
	}
}
