/*
 * Extends UTopBaseResp with a browse count, a name, a description and a list of strings under
 * rendreingsList. Each value is stored and returned unchanged.
 */
package com.belvaro.utopgd.model;

import java.util.List;

public class RespRenderingsV122 extends UTopBaseResp {
    private int browsePoints;
    private String collectiveDrawingName;
    private String description;
    /**
     * Unlike the same-named field in RespRenderings, this list holds String values rather than
     * MyRenderings objects, so code handling one cannot be reused for the other.
     */
    private List<String> rendreingsList;

    public int getBrowsePoints() {
        return browsePoints;
    }

    public void setBrowsePoints(int browsePoints) {
        this.browsePoints = browsePoints;
    }

    public String getCollectiveDrawingName() {
        return collectiveDrawingName;
    }

    public void setCollectiveDrawingName(String collectiveDrawingName) {
        this.collectiveDrawingName = collectiveDrawingName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getRendreingsList() {
        return rendreingsList;
    }

    public void setRendreingsList(List<String> rendreingsList) {
        this.rendreingsList = rendreingsList;
    }
}
