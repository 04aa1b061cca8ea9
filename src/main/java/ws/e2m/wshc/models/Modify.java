/*
 * Shared string fields, empty by default, that the list holder classes inherit.
 */
package ws.e2m.wshc.models;

public abstract class Modify {

	public String LastUpdatedDate = "";
	public String Deleted = "";
	public String TableName = "";
}
