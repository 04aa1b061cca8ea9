package ws.e2m.wshc.models;

/**
 * Element of UserInfo_e2m.UserDetail; no member of it is read.
 */
public class UserDetail {
}
