/*
 * Carries a page of UTopSupervisor entries along with paging counters, a result code and the
 * request's device type, command, user, city and token values. It does not extend UTopBaseResp, so
 * every field it exposes is declared here. Its scalar fields are the same ones RespKownledge
 * declares, plus cityCode. Each field is a private value behind a getter and setter, with no
 * checks or derived values.
 */
package com.belvaro.utopgd.model;

import java.util.List;

public class RespSupervisor {

    private String deviceType;
    /**
     * pageRow, totoalRow, totalPage and currentPage are stored separately and default to 0, so
     * nothing guarantees they describe the same page.
     */
    private int pageRow;
    private String cmdID;
    private int totoalRow;
    private int totalPage;
    /**
     * An unset resCode reads as 0, because the field is a primitive int.
     */
    private int resCode;
    private int currentPage;
    private String userID;
    private String cityCode;
    private String token;
    /**
     * Keeps the list reference exactly as passed to setSupervisorList; it is null until that call.
     */
    private List<UTopSupervisor> supervisorList;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getPageRow() {
        return pageRow;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }

    public String getCmdID() {
        return cmdID;
    }

    public void setCmdID(String cmdID) {
        this.cmdID = cmdID;
    }

    public int getTotoalRow() {
        return totoalRow;
    }

    public void setTotoalRow(int totoalRow) {
        this.totoalRow = totoalRow;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public List<UTopSupervisor> getSupervisorList() {
        return supervisorList;
    }

    public void setSupervisorList(List<UTopSupervisor> supervisorList) {
        this.supervisorList = supervisorList;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
