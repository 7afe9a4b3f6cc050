/*
 * Extends UTopBaseResp with paging counters and a list of MyRenderings entries. All are private
 * fields behind getters and setters, with no checks and no derived values.
 */
package com.belvaro.utopgd.model;

import java.util.List;

public class RespRenderings extends UTopBaseResp {

    /**
     * The four int counters default to 0 and are never computed from one another; each changes
     * only through its own setter.
     */
    private int pageRow;
    private int totoalRow;
    private int totalPage;
    private int currentPage;
    /**
     * Holds the list reference as given and stays null until setRendreingsList is called.
     */
    private List<MyRenderings> rendreingsList;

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

    public List<MyRenderings> getRendreingsList() {
        return rendreingsList;
    }

    public void setRendreingsList(List<MyRenderings> rendreingsList) {
        this.rendreingsList = rendreingsList;
    }
}
