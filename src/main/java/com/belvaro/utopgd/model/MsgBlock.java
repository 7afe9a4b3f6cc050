package com.belvaro.utopgd.model;

/**
 * One notice of "my messages" (RespMsgSelf.noticeList), with what MessageSelfAdapter shows of it:
 * title, content and the time it was made (named as in ServerNotice).
 */
public class MsgBlock {
	private String messageTitle;
	private String content;
	/**
	 * Held as text. This class does no date parsing.
	 */
	private String createTime;

	public String getMessageTitle() {
		return messageTitle;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
