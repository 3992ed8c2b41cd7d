/*
 * Paging request body that carries a page size, a current page number and a data part.
 */
package com.jalrorix.weichat.bean;

public class CallBody {
    private int pageSize;
    private int currentPage;
    private DataBean data;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declares no fields, so it adds nothing to the body apart from its own presence.
     */
    public static class DataBean {
    }
}
