/*
 * Describes the outcome of an upload: a result code and message, total and success counts, and a
 * Data block that splits the returned sources into images and others. Each Sources entry carries
 * one original URL.
 */
package com.jalrorix.weichat.bean;

import java.util.List;

public class UploadFileResult {
    private int resultCode;
    private String resultMsg;
    /**
     * Both counts are primitive ints and read 0 when never set.
     */
    private int total;
    private int success;
    private Data data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Images and other files sit in separate lists of the same Sources type, so either list
         * may be null or empty on its own.
         */
        private List<Sources> images;
        private List<Sources> others;

        public List<Sources> getImages() {
            return images;
        }

        public void setImages(List<Sources> images) {
            this.images = images;
        }

        public List<Sources> getOthers() {
            return others;
        }

        public void setOthers(List<Sources> others) {
            this.others = others;
        }
    }

    public static class Sources {
        private String originalUrl;

        public String getOriginalUrl() {
            return originalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }
    }
}
