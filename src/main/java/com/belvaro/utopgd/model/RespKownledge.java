/*
 * Holds one page of a knowledge list result together with paging counters, a result code and the
 * caller's device, command, user and token values. Each is a plain private field exposed through a
 * matching getter and setter. Nothing is validated or derived: the int fields start at 0 and the
 * String and list fields at null until a setter runs.
 */
package com.belvaro.utopgd.model;

import java.util.List;

public class RespKownledge {

    private String deviceType;
    /**
     * pageRow, currentPage and totalPage are stored independently, and none is computed from
     * totoalRow, so readers must not assume the four values agree.
     */
    private int pageRow;
    private String cmdID;
    private int totoalRow;
    private int totalPage;
    /**
     * resCode is a primitive int, so a response whose code was never set reads as 0 and cannot be
     * told apart from an explicit 0.
     */
    private int resCode;
    private int currentPage;
    private String userID;
    /**
     * Keeps the exact list reference passed to setKnowledgeList, so later changes made to that
     * list by its owner show through getKnowledgeList.
     */
    private List<Knowledge> knowledgeList;
    private String token;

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

    public List<Knowledge> getKnowledgeList() {
        return knowledgeList;
    }

    public void setKnowledgeList(List<Knowledge> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
