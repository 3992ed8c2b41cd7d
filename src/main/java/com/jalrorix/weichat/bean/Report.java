/*
 * Report entry made of an integer ID and its text.
 */
package com.jalrorix.weichat.bean;

public class Report {
    private int reportId;
    private String reportInfo;

    /**
     * The empty constructor leaves reportId at 0 and reportInfo null until the setters run.
     */
    public Report() {
    }

    public Report(int reportId, String reportInfo) {
        this.reportId = reportId;
        this.reportInfo = reportInfo;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public String getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(String reportInfo) {
        this.reportInfo = reportInfo;
    }
}
