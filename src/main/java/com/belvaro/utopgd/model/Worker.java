/*
 * Serializable data holder for one worker's profile: identity, nickname and icon, rating,
 * distance, self-introduction, address and phone, coordinates, browse and collect counts, and
 * three lists for job scopes, authentications and portrait images. It holds no logic, and each
 * accessor reads or replaces one field. The list getters hand back the stored list itself, so a
 * caller that adds to or clears it changes this worker.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Worker implements Serializable{
	/**
	 * A fixed serialVersionUID lets streams written by this class still be read after compatible
	 * field changes; changing the value makes older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int workerId;
	private String nickName;//名称
	private String workerIconPath;//头像路径
	private float workerLevel;//评级
	private double distance;//距离
	private String workerInfo;//自我介绍
	private String address;//地址详情
	private String phoneNumber;//手机号
	/**
	 * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances; the
	 * field stays null until set.
	 */
	private ArrayList<WorkerJobScope> jobScopeName;//工作范围列表
	/**
	 * Each entry maps String keys to Integer values; the list and its maps are stored as given,
	 * not copied.
	 */
	private List<Map<String, Integer>> authentication;//认证列表
	private List<Map<String, String>> workerImgPath;//形象照路径
	/**
	 * The coordinates are floats while distance is a double, and nothing here computes distance
	 * from them.
	 */
	private float workerLongitude;//工人坐标
	private float workerLatitude;
	private int browsePoints;
	private int collectPoints;
	//Getter and Setter
	public int getWorkerId() {
		return workerId;
	}
	
	public void setWorkerId(int workerId) {
		this.workerId = workerId;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public String getWorkerIconPath() {
		return workerIconPath;
	}
	
	public void setWorkerIconPath(String workerIconPath) {
		this.workerIconPath = workerIconPath;
	}
	
	public float getWorkerLevel() {
		return workerLevel;
	}
	
	public void setWorkerLevel(float workerLevel) {
		this.workerLevel = workerLevel;
	}
	
	public double getDistance() {
		return distance;
	}
	
	public void setDistance(double distance) {
		this.distance = distance;
	}
	
	public String getWorkerInfo() {
		return workerInfo;
	}
	
	public void setWorkerInfo(String workerInfo) {
		this.workerInfo = workerInfo;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public ArrayList<WorkerJobScope> getJobScopeName() {
		return jobScopeName;
	}
	
	public void setJobScopeName(ArrayList<WorkerJobScope> jobScopeName) {
		this.jobScopeName = jobScopeName;
	}
	
	public List<Map<String, Integer>> getAuthentication() {
		return authentication;
	}
	
	public void setAuthentication(List<Map<String, Integer>> authentication) {
		this.authentication = authentication;
	}
	
	public List<Map<String, String>> getWorkerImgPath() {
		return workerImgPath;
	}
	
	public void setWorkerImgPath(List<Map<String, String>> workerImgPath) {
		this.workerImgPath = workerImgPath;
	}

	public float getWorkerLongitude() {
		return workerLongitude;
	}

	public void setWorkerLongitude(float workerLongitude) {
		this.workerLongitude = workerLongitude;
	}

	public float getWorkerLatitude() {
		return workerLatitude;
	}

	public void setWorkerLatitude(float workerLatitude) {
		this.workerLatitude = workerLatitude;
	}

	public int getBrowsePoints() {
		return browsePoints;
	}

	public void setBrowsePoints(int browsePoints) {
		this.browsePoints = browsePoints;
	}

	public int getCollectPoints() {
		return collectPoints;
	}

	public void setCollectPoints(int collectPoints) {
		this.collectPoints = collectPoints;
	}


}
