package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * A game. The *FileId fields are TEXT although named like ids; title and description are ids of
 * international texts.
 */
public class NGGame {

    public int id;

    public int type;

    public String category;

    public String styleFileId;

    public String gameFileId;

    public String htmlFileId;

    public int reportScore;

    public String reportUrl;

    public int titleId;

    public int descriptionId;

    public String getCategory() {
        return category;
    }

    public int getDescriptionId() {
        return descriptionId;
    }

    public String getGameFileId() {
        return gameFileId;
    }

    public String getHtmlFileId() {
        return htmlFileId;
    }

    public int getId() {
        return id;
    }

    public int getReportScore() {
        return reportScore;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getStyleFileId() {
        return styleFileId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescriptionId(int descriptionId) {
        this.descriptionId = descriptionId;
    }

    public void setGameFileId(String gameFileId) {
        this.gameFileId = gameFileId;
    }

    public void setHtmlFileId(String htmlFileId) {
        this.htmlFileId = htmlFileId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReportScore(int reportScore) {
        this.reportScore = reportScore;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setStyleFileId(String styleFileId) {
        this.styleFileId = styleFileId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
