/*
 * Holds three int values for a notification (icon, content id, sub-content id), all zero until
 * set.
 */
package com.zalvivan.android.frameworks.models;

public class NotificationEntity
{
 	private int icon;
 	private int contentId;
 	private int subContentId;

 	public NotificationEntity() {
 		icon = 0;
 		contentId = 0;
 		subContentId = 0;
 	}
 	
	public int getIcon() {
		return icon;
	}
	
	public void setIcon(int icon) {
		this.icon = icon;
	}
	
	public int getContentId() {
		return contentId;
	}
	
	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public int getSubContentId() {
		return subContentId;
	}

	public void setSubContentId(int subContentId) {
		this.subContentId = subContentId;
	}
 	
}
