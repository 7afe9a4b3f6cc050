/*
 * Holds one page of a foreman list response as plain fields with getters and setters. foremanList
 * carries the items. totalPage, currentPage, pageRow and totoalRow describe the paging, and the
 * remaining fields carry the user, device, token, command, result code and city values of the
 * exchange. It has no logic of its own; callers read and write its fields as they stand.
 */
package com.belvaro.utopgd.fragment;

import com.belvaro.utopgd.model.Foreman;

import java.util.List;

public class RespForeMan
{
    private String userID;
    private int resCode;
    private String cmdID;
    private String deviceType;
    private String token;
    /**
     * Items of the page described by currentPage; it stays null until it is set.
     */
    private List<Foreman> foremanList;
    /**
     * Paging counters are plain ints and default to 0 when never set.
     */
    private int totalPage;
    private int currentPage;
    private int pageRow;
    /**
     * Field and accessor names are spelled totoalRow, and callers must use that spelling.
     */
    private int totoalRow;
    private String cityCode;
    
    public String getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    public int getPageRow()
    {
        return pageRow;
    }

    public void setPageRow(int pageRow)
    {
        this.pageRow = pageRow;
    }

    public String getCmdID()
    {
        return cmdID;
    }

    public void setCmdID(String cmdID)
    {
        this.cmdID = cmdID;
    }

    public int getTotoalRow()
    {
        return totoalRow;
    }

    public void setTotoalRow(int totoalRow)
    {
        this.totoalRow = totoalRow;
    }

    public int getTotalPage()
    {
        return totalPage;
    }

    public void setTotalPage(int totalPage)
    {
        this.totalPage = totalPage;
    }

    public int getResCode()
    {
        return resCode;
    }

    public void setResCode(int resCode)
    {
        this.resCode = resCode;
    }

    public int getCurrentPage()
    {
        return currentPage;
    }

    public void setCurrentPage(int currentPage)
    {
        this.currentPage = currentPage;
    }

    public String getUserID()
    {
        return userID;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public List<Foreman> getForemanList()
    {
        return foremanList;
    }

    public void setForemanList(List<Foreman> foremanList)
    {
        this.foremanList = foremanList;
    }

    public String getCityCode()
    {
        return cityCode;
    }

    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }
}
