/*
 * Extends UTopBaseResp with paging counters and a list of RenovationItem entries. It matches
 * RespRenderings field for field except for the list's element type and name.
 */
package com.belvaro.utopgd.model;

import java.util.List;

public class RespRenovationItem extends UTopBaseResp {

    /**
     * The counters are independent ints that default to 0; nothing here keeps totalPage consistent
     * with totoalRow and pageRow.
     */
    private int pageRow;
    private int totoalRow;
    private int totalPage;
    private int currentPage;
    /**
     * Read and written only through getConsultantList and setConsultantList, which keep the
     * caller's reference as is, null until set.
     */
    private List<RenovationItem> consultantList;

    public int getPageRow() {
        return pageRow;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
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

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<RenovationItem> getConsultantList() {
        return consultantList;
    }

    public void setConsultantList(List<RenovationItem> consultantList) {
        this.consultantList = consultantList;
    }

}
