/*
 * An interface constant holding the key string for login information.
 */
package ws.e2m.wshc.utils;

public interface KeyName {
    String LoginInformation="logininfo";

}
