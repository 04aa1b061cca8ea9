/*
 * Builds a Java object from a ksoap2 SoapObject by reflection. parseObject creates the target
 * class with its no-argument constructor, then fills each declared field from the SOAP data with
 * the same name. ArrayList fields and fields whose type name contains the app package call
 * parseObject again for their child objects. All other fields get text values.
 * WebserviceCall.genCall passes each SoapObject response here.
 */
package ws.e2m.wshc.utils.soapcalls;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.wsrequest.ClassName;

public class SoapParser {
	@SuppressWarnings("unchecked")
	public static Object parseObject(SoapObject sobject,Class classes) throws Exception{

		Object output = classes.newInstance();
		Field[] fields = classes.getDeclaredFields();
		for(Field f:fields){
			Type type = f.getType();
				// Each child of the named property becomes one list element, parsed as the class
				// named by the owning class's @ClassName. If the owning class has no such
				// annotation, the call throws here.
				if(type.equals(ArrayList.class)){
					Class classobj;
					String fieldname=f.getName();
					// element type comes from the @ClassName annotation of the owning class
					ClassName ant = (ClassName)output.getClass().getAnnotation(ClassName.class);
					String str = ant.name();
					try {
						ArrayList list = new ArrayList();
						SoapObject sobj = (SoapObject) sobject.getProperty(fieldname);	
						int count = sobj.getPropertyCount();
						for(int i = 0;i < count;i++){
							classobj = Class.forName(str);
							Object object  = parseObject((SoapObject)sobj.getProperty(i), classobj);
							list.add(object);
						}					
						f.set(output, list);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}else if(f.getType().getName().contains("ws.e2m.wshc")){
					String fieldname=f.getName();
					Class classobj;
					Object object;
					try{
						classobj = Class.forName(f.getType().getName());
						SoapObject sobj = (SoapObject) sobject.getProperty(fieldname);	
						object = parseObject(sobj, classobj);
						f.set(output, object);
					}catch (Exception ex) {
						ex.printStackTrace();
					}
				}else{
					String fieldname=f.getName();
					try{
						String item="";
						// An attribute wins over a child property of the same name. If neither
						// exists, the field is set to the empty string.
						if(sobject.hasAttribute(fieldname))
							item = sobject.getAttribute(fieldname).toString();
						else if(sobject.hasProperty(fieldname))
							item = sobject.getProperty(fieldname).toString();
					
						// ksoap2 renders an empty element as anyType{}, so that text is mapped to
						// the empty string.
						if(item.trim().equals("anyType{}"))
							item="";
						
						
						// image fields hold a relative path; replace it with the Base64 of the downloaded image
						if((fieldname.equals("UserImagePath") || fieldname.equals("ImagePath") || fieldname.equals("QRImagePath")) && item.trim().length() > 0){
						 item =UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(UtilClass.BaseURL+item));
						}
						f.set(output, item);
					}catch (Exception ex) {
						ex.printStackTrace();
					}
				}
		}

		return output;
	}

}
