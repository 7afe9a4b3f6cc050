package com.belvaro.utopgd.model;

/**
 * One user operation log entry, a row of T_Log (LogOperator) and an element of SendTLog.list:
 * operateType is an id from T_OperateType, createDate the local time as text.
 */
public class TLog {
	private String message;
	private String operateType;
	private String createDate;

	/**
	 * The only place the fields are set. With no setters, an entry cannot change after it is made.
	 */
	public TLog(String message, String operateType, String createDate) {
		this.message = message;
		this.operateType = operateType;
		this.createDate = createDate;
	}

	public String getMessage() {
		return message;
	}

	public String getOperateType() {
		return operateType;
	}

	public String getCreateDate() {
		return createDate;
	}
}
