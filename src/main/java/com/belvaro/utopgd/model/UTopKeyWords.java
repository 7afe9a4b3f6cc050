package com.belvaro.utopgd.model;

import java.sql.Date;

/**
 * One saved search keyword, stored with DbUtils in its own table (columns from the fields, id the
 * autoincrement key). cType tells the screen: 3 designer, 4 foreman, 5 supervisor.
 */
public class UTopKeyWords {
	private int id;
	private String name;
	private Date date;
	/**
	 * Only 3, 4 and 5 are named in the class comment.
	 */
	private int cType;

	/**
	 * For DbUtils, which makes the beans it reads with this constructor.
	 */
	public UTopKeyWords() {
	}

	/**
	 * id is left 0 so that the table's autoincrement key assigns it.
	 */
	public UTopKeyWords(String name, Date date, int cType) {
		this.name = name;
		this.date = date;
		this.cType = cType;
	}

	public String getName() {
		return name;
	}
}
