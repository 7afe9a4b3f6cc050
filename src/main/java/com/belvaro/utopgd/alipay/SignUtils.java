/*
 * Turns an order text into an RSA signature in one pass: the Base64 key is decoded into a PKCS8
 * spec, made into a private key, and used to sign the text's UTF-8 bytes.
 */
package com.belvaro.utopgd.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单信息的RSA签名(SHA1withRSA，私钥为PKCS8格式的Base64文本)
 */
public class SignUtils {

	/**
	 * 返回Base64的签名；私钥无效(如未配置)时没有签名，返回空串
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature on one line, with no line breaks inside it.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
