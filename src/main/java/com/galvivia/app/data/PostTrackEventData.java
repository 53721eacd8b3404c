/*
 * Upload envelope holding only a list of track event records, wrapped in an inner PostTrackEvents
 * object. The constructor creates that object, and the list starts empty.
 */
package com.galvivia.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 *     上傳次查核單紀錄
 */
public class PostTrackEventData {
	
	private PostTrackEvents Data;
	
	public PostTrackEvents getData() {
		return Data;
	}
	
	public void setData(PostTrackEvents data) {
		Data = data;
	}

	public PostTrackEventData() {
		Data = new PostTrackEvents();
	}

	/**
	 * Not static, so it is made through the enclosing PostTrackEventData, whose constructor
	 * supplies one.
	 */
	public class PostTrackEvents {
		
		List<PackageTrackEventData> refTrackEvents;

		public List<PackageTrackEventData> getRefTrackEvents() {
			return refTrackEvents;
		}

		public void setRefTrackEvents(List<PackageTrackEventData> refTrackEvents) {
			this.refTrackEvents = refTrackEvents;
		}
		
		public PostTrackEvents() {
			refTrackEvents = new ArrayList<PackageTrackEventData>();
		}
		
	}
	
}
