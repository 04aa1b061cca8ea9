/*
 * Collects the posts of one feed in the order they are added; setPostList appends one post and
 * getPostList hands back that same list, so a caller holding it also sees later additions.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

/**
 * Posts parsed from one Post feed, with the feed's LastUpdatedDate and Deleted ids.
 */
public class PostList extends Modify {
	private ArrayList<Post> postList = new ArrayList<Post>();

	public PostList() {
	}

	/**
	 * Appends one post; the list is never replaced.
	 */
	public void setPostList(Post post, String evid) {
		this.postList.add(post);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<Post> getPostList() {
		return postList;
	}
}
