/*
 * Stand-in for the Alipay SDK (not rebuilt), billing: there is no Alipay. pay() keeps the order
 * text it is given in PAY_REQUESTS (oldest first) where a test can read it and answers unpaid, in
 * Alipay's result format: resultStatus={4000};memo={订单支付失败};result={}. Only a test's own call
 * to setAnswerPaidForTest(true) makes it answer paid instead: resultStatus={9000};memo={};
 * result={<the order text>&success="true"}. Nothing in the app calls that method.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayTask {
	/** The order text of every pay() call. */
	public static final List<String> PAY_REQUESTS = Collections.synchronizedList(new ArrayList<String>());

	private static volatile boolean answerPaid;

	public PayTask(Activity activity) {
	}

	/** For a test only: whether pay() answers paid (true) or unpaid (false, the default). */
	public static void setAnswerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	/**
	 * Answers at once; the real Alipay call blocks while its payment screen runs.
	 */
	public String pay(String orderInfo) {
		PAY_REQUESTS.add(orderInfo);
		if (answerPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}
}
