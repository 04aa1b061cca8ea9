/*
 * Downloads an XML feed of resources for an event. The feed may include a Layout section of tab
 * definitions (Child elements) as well as resource Instance records. The Layout flag switches
 * startElement, endElement and characters between tab fields and resource fields. Within a Layout,
 * ID, TabText and DisplayOrder count only inside an open Child. endDocument replaces the event's
 * Resource rows, removes local files prefixed "12_" when new resources arrived, stores the new
 * rows, and then always starts DownloadFilesTask to fetch file resources in the background.
 */
package ws.e2m.wshc.utils;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import ws.e2m.wshc.models.Child;
import ws.e2m.wshc.models.Layout;
import ws.e2m.wshc.models.Resource;
import ws.e2m.wshc.models.ResourceList;

public class XMLHandlerResource extends DefaultHandler{
	
	private String str = "";
	private ResourceList resourceList;
	public int EventId;
	private String evid = "";
	private String userid = "";
	private Resource resource;
	public boolean Instance;
	public boolean ResourceID,ResourceName,EntityTypeID,InstanceMapID, ResourceType, ResourceURL,IsFile;
	private boolean LastUpdatedDate,Deleted;
	
	/**
	 * Layout and Child are true while those elements are open. The other flags here mark tab
	 * fields and are set only inside a Child.
	 */
	private boolean Layout, Child, ID, TabText;
	private boolean DisplayOrder, Children;
	private Layout layout;
	private Child child;
	
	private XMLHandlerResource(String eventid, String usrid) {
		this.evid = eventid;
		userid = usrid;
	}
	
	public ResourceList getParsedData() {
		return this.resourceList;
	}

	/**
	 * Parses synchronously. endDocument finishes its database work and starts the background
	 * download before this returns.
	 */
	public static XMLHandlerResource requestConnection(String resID, String eventid, String usrid) throws IOException,
			MalformedURLException, ParserConfigurationException, SAXException {
		Log.d("====XMLHandlerResource===", resID);
			
		URL url = new URL(resID);
		url.openConnection();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		XMLHandlerResource xmlHandler2 = new XMLHandlerResource(eventid, usrid);
		xr.setContentHandler(xmlHandler2);
		InputStream is = url.openStream();
		xr.parse(new InputSource(is));
		return xmlHandler2;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		resourceList = new ResourceList();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
		str = "";
		if (localName.equals("Layout")) {
			Layout = true;
			layout = new Layout();
			
			// Opening a Layout removes the stored tabs for this event whose LayoutFor is 12, and
			// narrows the delete to the user only when userid is not empty. This runs at once,
			// outside any transaction.
			String query = "DELETE FROM LayoutTab WHERE EventID='"+evid+"' AND  LayoutFor='12'";
			if(userid.length() > 0) query += " AND userid='"+userid+"'";
			
			UtilClass.getInstance().getMyDbHelper().ExecuteRequest(""+query);

		} else if (localName.equals("Child")) {
			Child = true;
			// Children are built with 12, the same value the delete above uses for LayoutFor.
			child = new Child(12);
			
		} else if (Child && localName.equals("ID")) {
			ID = true;
			
		} else if (Child && localName.equals("TabText")) {
			TabText = true;
			
		} else if (Child && localName.equals("DisplayOrder")) {
			DisplayOrder = true;
		}
		
		else if(!Layout)
		{
			if (localName.equals("Instance")) {
				Instance = true;
				resource = new Resource();
			
			} else if(localName.equals("ResourceID")) {
				ResourceID=true;
			
			} else if(localName.equals("ResourceName")) {
				ResourceName=true;
				
			} else if(localName.equals("EntityTypeID")) {
				
				EntityTypeID=true;
			} 
			else if(localName.equals("InstanceMapID")) {
				
				InstanceMapID=true;
				
			}else if(localName.equals("ResourceType")) {
				
				ResourceType=true;
				
			}
			else if(localName.equals("ResourceURL")) {
				
				ResourceURL=true;
				
			}
			else if(localName.equals("IsFile")) {
				
				IsFile=true;
			
			}
			else if(localName.equals("LastUpdatedDate")) {
				
				LastUpdatedDate=true;
			
			}
			else if(localName.equals("Deleted")) {
				
				Deleted=true;
			
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		if (localName.equals("Layout")) {
			Layout = false;
			resourceList.setLayout(layout);
			
		} else if (localName.equals("Child")) {
			Child = false;
			// A closed Child is added to the layout with evid, UtilClass's global userid and the
			// child's own LayoutFor.
			layout.setChild(child, evid, UtilClass.getInstance().userid, child.LayoutFor);
			child = null;

		} else if (Child && localName.equals("ID")) {
			ID = false;

		} else if (Child && localName.equals("TabText")) {
			TabText = false;

		} else if (Child && localName.equals("DisplayOrder")) {
			DisplayOrder = false;
		}
		
		
		else if(!Layout)
		{
			if(localName.equals("Instance")) {
				Instance = false;
				resourceList.setResourceList(resource,this.evid);
				resource=null;
	
			} else if(localName.equals("ResourceID")) {
				ResourceID=false;
	
			} else if(localName.equals("ResourceName")) {
				ResourceName=false;
				
			} else if(localName.equals("EntityTypeID")) {
				
				EntityTypeID=false;
			} 
			else if(localName.equals("InstanceMapID")) {
				
				InstanceMapID=false;
				
			}else if(localName.equals("ResourceType")) {
				
				ResourceType=false;
				
			}
			else if(localName.equals("ResourceURL")) {
				
				ResourceURL=false;
				
			}
			else if(localName.equals("IsFile")) {
				
				IsFile=false;
			
			}
			else if(localName.equals("LastUpdatedDate")) {
				
				LastUpdatedDate=false;
			
			}
			else if(localName.equals("Deleted")) {
				
				Deleted=false;
			
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		str += new String(ch, start, length);
		String str = this.str.trim();
		
		// Text goes to the current child while a Layout is open, and otherwise to the resource or
		// to the list-level fields.
		if(Layout)
		{
			if (ID) {
				child.ID = str;
				
			} else if(TabText){
				child.TabText= (str);
				
			}else if(DisplayOrder){
				child.DisplayOrder= (str);
			}
		}
		else
		{
			if(ResourceID){
				
				resource.ResourceID= (str);
				
			}else if(ResourceName){
				
				resource.ResourceName= (str);
				
			}else if(EntityTypeID){
				
				resource.EntityTypeID= (str);
				
			}
			else if(InstanceMapID){
				
				resource.InstanceMapID=(str);
				
			}else if(ResourceType){
				
				resource.ResourceType= (str);
				
			}
			else if(ResourceURL){
				
				resource.ResourceURL= (str);
				
			}else if(IsFile){
				
				resource.IsFile= (str);
				
			}
			else if(LastUpdatedDate){
				
				resourceList.LastUpdatedDate=(str);
				
			}
			else if(Deleted){
				
				resourceList.Deleted=(str);
				
			}
		}
	}

	
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try
		{
			UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();
			// All stored resources for this event and user are deleted before the inserts, so the
			// feed replaces rather than merges. Because the commit is reached only when resources
			// arrived, an empty feed rolls this delete back and leaves the old rows in place.
			UtilClass.getInstance().getMyDbHelper().ExecuteRequest("DELETE FROM Resource WHERE EventID='"+evid+"' AND userid='"+userid+"' ");
			
			// Each event's downloaded files sit in their own folder, named by the current event's
			// EventID, under external storage /e2m/.
			String path = Environment.getExternalStorageDirectory().toString() + "/e2m/" + UtilClass.getInstance().currentevents.EventID;

			File f = new File(path);        
			File file[] = f.listFiles();

			// remove previously downloaded resource files
			if(file != null && resourceList.getResourceList().size()>0)
			{
				// listFiles gives null when the folder is missing, which the check above guards.
				// Files are removed only when new resources arrived, and these deletions are not
				// undone if the transaction later rolls back.
				for (int i=0; i < file.length; i++)
				{
					if(file[i].getName().startsWith("12_"))
					{
						file[i].delete();
						Log.d("Files", "FileName:" + file[i].getName());
					}
				}
			}
			
			if(resourceList.getResourceList().size()>0)
			{
			
					for(Resource ps:resourceList.getResourceList())
					{
						
						UtilClass.getInstance().getMyDbHelper().insertResource(this.evid, userid, ps.ResourceID+"",ps.getContentValue(this.evid,userid));
					}
					
					UtilClass.getInstance().getMyDbHelper().insertLastUpdate("Resource", UtilClass.getInstance().userid,evid,resourceList.LastUpdatedDate);
					UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
				
				
			}
		}
		
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally 
		{ 
			UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();
			// Started in finally, so the download runs whether or not the database writes
			// succeeded, always using the list parsed from this feed.
			DownloadFilesTask dTask = new DownloadFilesTask(resourceList);
			dTask.execute();
		}
	}
	
	/**
	 * Runs doInBackground on a worker thread. The params argument is ignored, and the list given
	 * to the constructor is used instead.
	 */
	private class DownloadFilesTask extends AsyncTask<ResourceList, Void, String>
	{
		ResourceList rsrcList;
		String str = "";
		
		public DownloadFilesTask(ResourceList resources)
		{
			rsrcList = resources;
		}
		
		@Override
		protected String doInBackground(ResourceList... params) 
		{
			
			for(Resource resource : rsrcList.getResourceList())
			{
				// Only resources whose IsFile is "true", in any letter case, and whose URL is not
				// blank are downloaded.
				if(resource.IsFile.equalsIgnoreCase("true") && resource.ResourceURL.trim().length() > 0)
				{
					
					String extension = UtilClass.extensionOf(resource.ResourceURL);
		       		
					// Names follow the "12_" prefix that endDocument clears. For example,
					// EntityTypeID 5 and ResourceID 40, with extensionOf returning .pdf, give
					// 12_5_40.pdf.
					String filename = "12_"+resource.EntityTypeID+"_"+resource.ResourceID+extension;
					
					// The resource URL is prefixed with UtilClass.BaseURL, and the file is saved
					// under the directory that UtilClass's path() returns.
					UtilClass.getInstance().DownloadFromUrl(UtilClass.BaseURL + resource.ResourceURL, UtilClass.getInstance().path(), filename);
				}
			}
			str = "Resource downloaded";
			System.out.println("Resource downloaded");
			return str;
		}
	}
	
}
