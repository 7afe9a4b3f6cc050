/*
 * Holds one notice's content, title, type, picture path, numeric ID, description and creation time
 * as private fields with matching getters and setters. Nothing is parsed or checked.
 */
package com.belvaro.utopgd.model;

public class ServerNotice {

	/**
	 * content is a String kept separately from messageDescript; both are stored exactly as given.
	 */
	private String content;
	//消息标题
	private String messageTitle;
	//消息类型
	private String messageType;
	//介绍图标路径
	private String messagePicturl;
	//消息id
	private int messageID;	
	//消息描述
	private String messageDescript;
	//创建时间
	private String createTime;

	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getMessageTitle() {
		return messageTitle;
	}
	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getMessagePicturl() {
		return messagePicturl;
	}
	public void setMessagePicturl(String messagePicturl) {
		this.messagePicturl = messagePicturl;
	}
	/**
	 * messageID is a primitive int, so a notice whose ID was never set reports 0.
	 */
	public int getMessageID() {
		return messageID;
	}
	public void setMessageID(int messageID) {
		this.messageID = messageID;
	}
	public String getMessageDescript() {
		return messageDescript;
	}
	public void setMessageDescript(String messageDescript) {
		this.messageDescript = messageDescript;
	}
	/**
	 * createTime is kept as a String, so no date format is enforced and callers get back exactly
	 * the text that was set.
	 */
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}



	
	
}
