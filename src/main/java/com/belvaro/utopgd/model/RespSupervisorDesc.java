/*
 * Carries a single UTopSupervisor instead of a list, alongside the same paging, result code,
 * device, command, user, city and token fields that RespSupervisor declares. Each field is a
 * private value with a plain getter and setter. No values are derived or checked, so the paging
 * counters are just whatever a setter last stored, or 0.
 */
package com.belvaro.utopgd.model;

public class RespSupervisorDesc {

    private String deviceType;
    private int pageRow;
    private String cmdID;
    private int totoalRow;
    private int totalPage;
    /**
     * resCode and the counters are primitive ints, so unset values read as 0 rather than null.
     */
    private int resCode;
    private int currentPage;
    private String userID;
    private String cityCode;
    private String token;
    /**
     * Holds one object rather than a list. It stays null until setSupervisor runs, so callers of
     * getSupervisor must handle null.
     */
    private UTopSupervisor supervisor;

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

    public UTopSupervisor getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(UTopSupervisor supervisor) {
        this.supervisor = supervisor;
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
