package com.torrivio.ngcontentmanager.data.db.entities;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A content item (audio, video, slideshow, ...) stored by NGContent_Table in `Content`, keyed by
 * id. Title and description are ids of international texts. Its files come through File_Content:
 * fileList stays null until loadFileList.
 */
public class NGContent {

    private int id;

    private String type;

    private long createdOn;

    private long lastModified;

    private String modifiedBy;

    private String copyright;

    private int titleId;

    private int descriptionId;

    private String labelInternal;

    private int flagMask;

    private List<NGFile> fileList;

    /**
     * Loads the files of this content, in all languages, in their sort order.
     */
    public List<NGFile> loadFileList() {
        List<NGFile_NGContent> links = SQLite.select()
                .from(NGFile_NGContent.class)
                .where(NGFile_NGContent_Table.contentId.eq(id))
                .queryList();
        links.sort(Comparator.comparingInt(NGFile_NGContent::getSortOrder));
        List<NGFile> files = new ArrayList<>();
        for (NGFile_NGContent link : links) {
            if (link.getFile() != null) {
                files.add(link.getFile());
            }
        }
        fileList = files;
        return files;
    }

    /**
     * The title in this language, or null when there is none.
     */
    public String getTitle(String language) {
        return NGInternationalText.getText(titleId, language);
    }

    public List<NGFile> getFileList() {
        return fileList;
    }

    public String getCopyright() {
        return copyright;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public int getDescriptionId() {
        return descriptionId;
    }

    public int getFlagMask() {
        return flagMask;
    }

    public int getId() {
        return id;
    }

    public String getLabelInternal() {
        return labelInternal;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getType() {
        return type;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setDescriptionId(int descriptionId) {
        this.descriptionId = descriptionId;
    }

    public void setFlagMask(int flagMask) {
        this.flagMask = flagMask;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabelInternal(String labelInternal) {
        this.labelInternal = labelInternal;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
