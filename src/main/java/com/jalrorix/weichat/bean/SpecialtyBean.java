/*
 * Holds a titled, subtitled list of goods, where each good has an id, a name, an icon URL, a sales
 * count and its own list of price entries. The nesting has three levels: the outer bean owns a
 * list of ListBean, and each ListBean owns a list of PriceListBean. The class has no logic beyond
 * plain getters and setters, so the nesting is all there is to it.
 */
package com.jalrorix.weichat.bean;

import java.util.List;

public class SpecialtyBean {
    private String title;
    private String subtitle;
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String goodsId;
        private String goodsName;
        private String iconUrl1;
        /**
         * Sales is a primitive int, so an unset count reads as 0 rather than null.
         */
        private int goodsSales;
        private List<PriceListBean> priceList;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getIconUrl1() {
            return iconUrl1;
        }

        public void setIconUrl1(String iconUrl1) {
            this.iconUrl1 = iconUrl1;
        }

        public int getGoodsSales() {
            return goodsSales;
        }

        public void setGoodsSales(int goodsSales) {
            this.goodsSales = goodsSales;
        }

        public List<PriceListBean> getPriceList() {
            return priceList;
        }

        public void setPriceList(List<PriceListBean> priceList) {
            this.priceList = priceList;
        }

        public static class PriceListBean {
            /**
             * The price is kept as text, not as a number, so any arithmetic on it needs parsing
             * first. One ListBean may carry several of these entries.
             */
            private String sellingPrice;

            public String getSellingPrice() {
                return sellingPrice;
            }

            public void setSellingPrice(String sellingPrice) {
                this.sellingPrice = sellingPrice;
            }
        }
    }
}
