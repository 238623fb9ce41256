/*
 * A plain data record for one notice, as listed and shown by MessageActivity; that activity sets
 * hasRead locally once the server confirms the reading.
 */
package com.welvonix.carwaitor.message;

/**
 * 公告
 */
public class NoticeMessage {
	private long id;
	private String title;
	private String content;
	private String sendTime;
	/**
	 * False unless set, so a notice built without it counts as unread.
	 */
	private boolean hasRead;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public boolean isHasRead() {
		return hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}
}
