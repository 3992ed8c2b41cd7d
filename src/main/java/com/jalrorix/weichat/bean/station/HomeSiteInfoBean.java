/*
 * Gathers the data for one home screen: a site, statistics, two service lists, recommendations, a
 * vNetworking block, banners, a live room, a careTop block, keywords and a show flag. Each part is
 * its own nested static class or shared bean, so the whole tree is built and read only through
 * getters and setters. The class has no logic of its own. Any part that is never set stays null,
 * or false for show.
 */
package com.jalrorix.weichat.bean.station;

import com.jalrorix.weichat.adapter.HomeNavigationModel;

import java.io.Serializable;
import java.util.List;

public class HomeSiteInfoBean {
    /**
     * SiteBean here is an empty subclass of SiteBycodeBean, so the site carries exactly the
     * inherited id, code, name and peopleNum.
     */
    private SiteBean site;
    private StatisticsBean statistics;
    /**
     * Both service lists use HomeNavigationModel from the adapter package as their element type,
     * so one item type serves either list.
     */
    private List<HomeNavigationModel> myServices;
    private List<HomeNavigationModel> selectionServices;
    private List<RecommendsBean> recommends;
    /**
     * Holds the nested block with onlineRecommend and onlineUser. Its accessors are getVNetworking
     * and setVNetworking.
     */
    private VNetworkingBean vNetworking;
    private List<BannerBean> banner;
    private LiveRoomBean liveRoom;
    private CareTopBean careTop;
    private String keyWords;
    /**
     * A primitive boolean that reads false when never set. Its getter takes the isShow form.
     */
    private boolean show;

    public SiteBean getSite() {
        return site;
    }

    public void setSite(SiteBean site) {
        this.site = site;
    }

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsBean statistics) {
        this.statistics = statistics;
    }

    public List<HomeNavigationModel> getMyServices() {
        return myServices;
    }

    public void setMyServices(List<HomeNavigationModel> myServices) {
        this.myServices = myServices;
    }

    public List<HomeNavigationModel> getSelectionServices() {
        return selectionServices;
    }

    public void setSelectionServices(List<HomeNavigationModel> selectionServices) {
        this.selectionServices = selectionServices;
    }

    public List<RecommendsBean> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<RecommendsBean> recommends) {
        this.recommends = recommends;
    }

    public VNetworkingBean getVNetworking() {
        return vNetworking;
    }

    public void setVNetworking(VNetworkingBean vNetworking) {
        this.vNetworking = vNetworking;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public LiveRoomBean getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoomBean liveRoom) {
        this.liveRoom = liveRoom;
    }

    public CareTopBean getCareTop() {
        return careTop;
    }

    public void setCareTop(CareTopBean careTop) {
        this.careTop = careTop;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Adds nothing to SiteBycodeBean. As a separate nested type, it stays distinct from
     * HomeSiteBycodeBean.SiteBean, which adds agenterId.
     */
    public static class SiteBean extends SiteBycodeBean {
    }

    /**
     * Statistics arrive as ready-made strings, so the counts are shown as given and cannot be
     * calculated with directly.
     */
    public static class StatisticsBean {
        private String totalCountStr;
        private String finishedCountStr;
        private String valueStr;

        public String getTotalCountStr() {
            return totalCountStr;
        }

        public void setTotalCountStr(String totalCountStr) {
            this.totalCountStr = totalCountStr;
        }

        public String getFinishedCountStr() {
            return finishedCountStr;
        }

        public void setFinishedCountStr(String finishedCountStr) {
            this.finishedCountStr = finishedCountStr;
        }

        public String getValueStr() {
            return valueStr;
        }

        public void setValueStr(String valueStr) {
            this.valueStr = valueStr;
        }
    }

    /**
     * Groups an online recommendation block and an online user block under vNetworking.
     */
    public static class VNetworkingBean {
        private OnlineRecommendBean onlineRecommend;
        private OnlineUserBean onlineUser;

        public OnlineRecommendBean getOnlineRecommend() {
            return onlineRecommend;
        }

        public void setOnlineRecommend(OnlineRecommendBean onlineRecommend) {
            this.onlineRecommend = onlineRecommend;
        }

        public OnlineUserBean getOnlineUser() {
            return onlineUser;
        }

        public void setOnlineUser(OnlineUserBean onlineUser) {
            this.onlineUser = onlineUser;
        }

        /**
         * Declares no fields, so an instance carries no data.
         */
        public static class OnlineRecommendBean {
        }

        public static class OnlineUserBean {
            private String title;
            /**
             * Because the field is named isShow, its accessors are getIsShow and setIsShow, not
             * the isShow and setShow pair that the outer class uses for show.
             */
            private boolean isShow;
            /**
             * Each entry is an OnlineseviceBean, which declares no fields.
             */
            private List<OnlineseviceBean> onlinesevice;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public boolean getIsShow() {
                return isShow;
            }

            public void setIsShow(boolean isShow) {
                this.isShow = isShow;
            }

            public List<OnlineseviceBean> getOnlinesevice() {
                return onlinesevice;
            }

            public void setOnlinesevice(List<OnlineseviceBean> onlinesevice) {
                this.onlinesevice = onlinesevice;
            }

            public static class OnlineseviceBean {
            }
        }
    }

    /**
     * BannerBean and CareTopBean implement Serializable directly and SiteBean inherits it, while
     * the statistics and vNetworking blocks and the outer class do not.
     */
    public static class BannerBean implements Serializable {
        private String coverUrl;
        /**
         * Here type is text, whereas RecommendsBean's type is an int.
         */
        private String type;

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Declares no fields, so an instance carries no data.
     */
    public static class LiveRoomBean {
    }

    public static class CareTopBean implements Serializable {
    }
}
