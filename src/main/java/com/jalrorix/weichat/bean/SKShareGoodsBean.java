/*
 * Share payload for a goods item: the share text and links, the module, the share type, and the
 * goods' ID, name, content, prices, counts and type.
 */
package com.jalrorix.weichat.bean;

public class SKShareGoodsBean {
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private String module;
    /**
     * shareType is the only numeric field, and it starts at 0 until set.
     */
    private int shareType;
    /**
     * A String rather than a boolean, so callers compare its text.
     */
    private String isDuowangHeyi;
    private String id;
    /**
     * A second identifier kept next to id, so both travel with the payload.
     */
    private String id_sub;
    private String goodsname;
    private String goodscontent;
    /**
     * Prices and counts are strings, so callers must parse them before doing any arithmetic, and a
     * null means the value was never set.
     */
    private String price;
    private String oldprice;
    private String saledNum;
    private String totalNum;
    private String goodsType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getIsDuowangHeyi() {
        return isDuowangHeyi;
    }

    public void setIsDuowangHeyi(String isDuowangHeyi) {
        this.isDuowangHeyi = isDuowangHeyi;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_sub() {
        return id_sub;
    }

    public void setId_sub(String id_sub) {
        this.id_sub = id_sub;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodscontent() {
        return goodscontent;
    }

    public void setGoodscontent(String goodscontent) {
        this.goodscontent = goodscontent;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    public String getSaledNum() {
        return saledNum;
    }

    public void setSaledNum(String saledNum) {
        this.saledNum = saledNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }
}
