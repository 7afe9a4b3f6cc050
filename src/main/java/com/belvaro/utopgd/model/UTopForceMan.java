/*
 * Holds a profile with the same designer-named fields as UTopDesigner, minus appointmentNum,
 * state, the price range and the DesignerCollectivePic list. The class extends UTopBaseResp and
 * implements Serializable. Getters return fields as stored, except getDesignerImagesPath, which
 * swaps a null list for a new empty ArrayList and keeps it.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UTopForceMan extends UTopBaseResp implements Serializable{
    /**
     * Fixed serialization version number; changing it breaks reading instances serialized before
     * the change.
     */
    private static final long serialVersionUID = 1L;
    private String designerID;
    private String designerIconPath;
    private String designerName;
    private String designerExperience;
    /**
     * Maps of String to Integer, returned as stored and possibly null, since no getter fills this
     * list in.
     */
    private List<Map<String, Integer>> designerIsAuthent;
    private String designerAddress;
    private String designerDesc;
    /**
     * Null until it is set or until getDesignerImagesPath first runs and installs an empty
     * ArrayList.
     */
    private List<Map<String, String>> designerImagesPath;
    private String designerPhoneNum;
    private String designerMobileNum;
    private String designerWorks;
    private String designerLevel;
    /**
     * Both counters default to 0 and are never incremented here; only their setters change them.
     */
    private int browsePoints;
    private int collectPoints;
    
    public String getDesignerID() {
        return designerID;
    }
    public void setDesignerID(String designerID) {
        this.designerID = designerID;
    }
    public String getDesignerIconPath() {
        return designerIconPath;
    }
    public void setDesignerIconPath(String designerIconPath) {
        this.designerIconPath = designerIconPath;
    }
    public String getDesignerName() {
        return designerName;
    }
    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }
    public List<Map<String, Integer>> getDesignerIsAuthent() {
        return designerIsAuthent;
    }
    public void setDesignerIsAuthent(List<Map<String, Integer>> designerIsAuthent) {
        this.designerIsAuthent = designerIsAuthent;
    }
    public String getDesignerExperience() {
        return designerExperience;
    }
    public void setDesignerExperience(String designerExperience) {
        this.designerExperience = designerExperience;
    }
    public String getDesignerAddress() {
        return designerAddress;
    }
    public void setDesignerAddress(String designerAddress) {
        this.designerAddress = designerAddress;
    }
    public String getDesignerDesc() {
        return designerDesc;
    }
    public void setDesignerDesc(String designerDesc) {
        this.designerDesc = designerDesc;
    }
    
    /**
     * If the field is null, stores a fresh empty ArrayList and returns it. For example, on a new
     * object the first call creates the list, and a map added to it is returned again by the
     * second call because the same reference is kept.
     */
    public List<Map<String, String>> getDesignerImagesPath() {
    	if(this.designerImagesPath == null){
    		this.designerImagesPath = new ArrayList<Map<String,String>>();
    	}
        return designerImagesPath;
    }
    /**
     * A null passed here is undone by the next getDesignerImagesPath call; a non-null list is kept
     * as that exact reference, not copied.
     */
    public void setDesignerImagesPath(List<Map<String, String>> designerImagesPath) {
        this.designerImagesPath = designerImagesPath;
    }
    /**
     * Phone and mobile numbers are separate Strings with no format check.
     */
    public String getDesignerPhoneNum() {
        return designerPhoneNum;
    }
    public void setDesignerPhoneNum(String designerPhoneNum) {
        this.designerPhoneNum = designerPhoneNum;
    }
    public String getDesignerMobileNum() {
        return designerMobileNum;
    }
    public void setDesignerMobileNum(String designerMobileNum) {
        this.designerMobileNum = designerMobileNum;
    }
    public String getDesignerWorks() {
        return designerWorks;
    }
    public void setDesignerWorks(String designerWorks) {
        this.designerWorks = designerWorks;
    }
    public String getDesignerLevel() {
        return designerLevel;
    }
    public void setDesignerLevel(String designerLevel) {
        this.designerLevel = designerLevel;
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
