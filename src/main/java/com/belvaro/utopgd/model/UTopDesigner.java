/*
 * Holds one designer's profile: identity, phone numbers, address, description, experience, level,
 * counters, a price range, authentication maps, image path maps and a list of
 * DesignerCollectivePic entries. The class extends UTopBaseResp and implements Serializable. Every
 * getter returns its field as stored except getDesignerImagesPath. That getter replaces a null
 * list with a new empty ArrayList and keeps it, so it never returns null while the other list
 * getters can. UTopForceMan repeats the same core fields with the same getter behaviour.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UTopDesigner extends UTopBaseResp implements Serializable {
	
    /**
     * Fixed version number for Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
	//设计师ID
    private String designerID;
    //设计师图标路径
    private String designerIconPath;
    //设计师名字
    private String designerName;
    //设计师工作年限
    private String designerExperience;
    //设计师认证
    private List<Map<String, Integer>> designerIsAuthent;
    //设计师所在地址
    private String designerAddress;
    //设计师描述
    private String designerDesc;
    //预约次数
    private int appointmentNum;
    //图片路径
    private List<Map<String, String>> designerImagesPath;
    //电话号码
    private String designerPhoneNum;
    //手机号码
    private String designerMobileNum;
    //装修公司名字
    private String designerWorks;
    //设计师等级
    private String designerLevel;
    //浏览量
    private int browsePoints;
    //收藏数
    private int collectPoints;
    //状态
    private int state;
    //单价
    private float priceMin;
    //最高单价
    private float priceMax;
    //代表作品
    private List<DesignerCollectivePic> designerCollectivePics;
    
    
    public String getDesignerID() {
        return designerID;
    }
    /**
     * Returns the stored list or null; no empty list is substituted here.
     */
    public List<DesignerCollectivePic> getDesignerCollectivePics() {
		return designerCollectivePics;
	}
	public void setDesignerCollectivePics(
			List<DesignerCollectivePic> designerCollectivePics) {
		this.designerCollectivePics = designerCollectivePics;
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
    /**
     * Each map holds String keys and Integer values, which this class neither reads nor checks.
     * The list is returned as stored, possibly null.
     */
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
     * Creates the list lazily. If designerImagesPath is null, an empty ArrayList is stored in the
     * field and returned, so maps a caller adds to the result persist. For example, after
     * setDesignerImagesPath(null), the next call returns a new empty list, and a map added to it
     * is still there on the following call.
     */
    public List<Map<String, String>> getDesignerImagesPath() {
    		if(this.designerImagesPath == null){
    			this.designerImagesPath = new ArrayList<Map<String,String>>();
    		}
        return designerImagesPath;
    }
    /**
     * A null stored here lasts only until the next getDesignerImagesPath call replaces it; a
     * non-null list is kept as that exact reference.
     */
    public void setDesignerImagesPath(List<Map<String, String>> designerImagesPath) {
        this.designerImagesPath = designerImagesPath;
    }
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
    /**
     * browsePoints, collectPoints and appointmentNum are ints that change only through their
     * setters and default to 0.
     */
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
    /**
     * state is a plain int with no meaning attached here; an unset state reads as 0.
     */
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
	public int getAppointmentNum() {
		return appointmentNum;
	}
	public void setAppointmentNum(int appointmentNum) {
		this.appointmentNum = appointmentNum;
	}
	/**
	 * priceMin and priceMax are set independently, default to 0.0f, and nothing checks that
	 * priceMin is not above priceMax.
	 */
	public float getPriceMin() {
		return priceMin;
	}
	public void setPriceMin(float priceMin) {
		this.priceMin = priceMin;
	}
	public float getPriceMax() {
		return priceMax;
	}
	public void setPriceMax(float priceMax) {
		this.priceMax = priceMax;
	}
  

}
