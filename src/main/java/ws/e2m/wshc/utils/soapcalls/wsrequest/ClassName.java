/*
 * Runtime-retained name that getProperty uses as an element name and SoapParser uses as a list
 * element class.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ClassName {

   String  name();
}
