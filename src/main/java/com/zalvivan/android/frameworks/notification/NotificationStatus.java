/*
 * Builds and posts an ongoing status-bar notification with default lights that the user cannot
 * swipe away. Callers first set its icon, title and text string resources and an optional activity
 * to open, through chained setters. The icon resource id is also the notification id:
 * showNotification posts under it and clearNotification cancels under it, so both must see the
 * same icon. Posting twice with one icon replaces the first notification.
 */
package com.zalvivan.android.frameworks.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationStatus {

	Context context;
	/**
	 * Set to this in the constructor, so every setter returns the same instance and calls can be
	 * chained.
	 */
	private NotificationStatus notification = null;
	private int icon = 0;
	private int contentId = 0;
	private int subContentId = 0;
	private Class<?> targetClassName;
	
	public NotificationStatus(Context context){
		this.context = context;
		this.notification = this;
	}
	
	/**
	 * 显示通知
	 */
	public void showNotification(){
		NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Set icon, contentId and subContentId first: the two ids are string resources, and an
        // unset id of 0 makes getString throw.
        Notification no = new Notification(
        					getIcon(),
                        	context.getResources().getString(getContentId()),
                        	0);
        no.flags |= Notification.FLAG_SHOW_LIGHTS;//设置LED等闪烁
        no.flags |= Notification.FLAG_NO_CLEAR;//不可清除
        no.flags |= Notification.FLAG_ONGOING_EVENT;//正在进行中
        no.defaults = Notification.DEFAULT_LIGHTS;// 添加默认灯光效果
        CharSequence contentTitle=context.getResources().getString(getContentId());//标题
        CharSequence contentText=context.getResources().getString(getSubContentId());//通知的内容
        Intent notificationIntent=null;
        // With no target class, tapping the notification fires an empty Intent instead of opening
        // an activity.
        if(getTargetClassName()==null){
        	notificationIntent = new Intent();
        }else{ 
        	notificationIntent = new Intent(context, getTargetClassName());
        }
        // contentId doubles as the request code of the PendingIntent.
        PendingIntent contentItent=PendingIntent.getActivity(context, getContentId(),notificationIntent, 0);
        no.setLatestEventInfo(context, contentTitle, contentText, contentItent);
        notificationManager.notify(getIcon(), no);
	}
	
	/**
	 * 清除通知
	 */
	public void clearNotification(){
		NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(getIcon());
	}
	
	public int getIcon() {
		return icon;
	}
	public NotificationStatus setIcon(int icon) {
		this.icon = icon;
		return this.notification;
	}
	public int getContentId() {
		return contentId;
	}
	public NotificationStatus setContentId(int contentId) {
		this.contentId = contentId;
		return this.notification;
	}
	public int getSubContentId() {
		return subContentId;
	}
	public NotificationStatus setSubContentId(int subContentId) {
		this.subContentId = subContentId;
		return this.notification;
	}

	public Class<?> getTargetClassName() {
		return targetClassName;
	}

	public NotificationStatus setTargetClassName(Class<?> targetClassName) {
		this.targetClassName = targetClassName;
		return this.notification;
	}
	
}
