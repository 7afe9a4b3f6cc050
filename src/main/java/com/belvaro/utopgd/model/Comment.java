/*
 * Holds one comment's author id, nickname, text and creation time plus a logo string; getBitmap
 * turns that string into a Bitmap through DoFile.base64ToBitmap whenever it is called.
 */
package com.belvaro.utopgd.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.belvaro.utopgd.util.DoFile;

import java.io.Serializable;

/**
 * Serializable; the bitmap field is transient and is not carried through serialization.
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userID;// 用户id
	private String userLogos;// 用户logo
	private String nickName; // 用户昵称
	private String objectString;// 评论内容
	private transient Bitmap bitmap;// logo对应的bitmap
	private String createDate;// 评论时间

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserLogos() {
		return userLogos;
	}

	public void setUserLogos(String userLogos) {
		this.userLogos = userLogos;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getObjectString() {
		return objectString;
	}

	public void setObjectString(String objectString) {
		this.objectString = objectString;
	}

	/**
	 * Decodes userLogos again on every call instead of reusing the earlier result; if the string
	 * is null or empty, or decoding throws or returns null, it returns whatever bitmap was last
	 * set or decoded, which may be null.
	 */
	public Bitmap getBitmap() {
		if (!TextUtils.isEmpty(userLogos)) {
			try {
				Bitmap bm = DoFile.base64ToBitmap(userLogos);
				if (bm != null) {
					bitmap = bm;
				}
			} catch (Exception e) {

			}

		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}
