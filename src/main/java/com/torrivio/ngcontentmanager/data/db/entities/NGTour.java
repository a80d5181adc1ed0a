package com.torrivio.ngcontentmanager.data.db.entities;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.torrivio.ngcontentmanager.Statics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A tour stored by NGTour_Table in `Tour`, keyed by id. Column flag1 is the field int_flag; the
 * image file is held as the object and stored by its id. Title, subtitle and long text are ids of
 * international texts: the text fields stay null until loadReferences or loadMultilangFields, and
 * stations stays null until loadReferences or loadStations.
 */
public class NGTour extends NGBaseModel {

    private int id;

    private String type;

    private long createdOn;

    private long lastModified;

    private String modifiedBy;

    private String duration;

    public int int_flag;

    private NGFile imageFile;

    private int titleId;

    private int subtitleId;

    private int textLongId;

    private String title;

    private String subtitle;

    private String textLong;

    private List<NGStation> stations;

    /**
     * Loads the texts in this language and the tour's stations.
     */
    @Override
    public void loadReferences(String language) {
        loadMultilangFields(language);
        loadStations();
        super.loadReferences();
    }

    /**
     * Loads title, subtitle and long text in the current content language.
     */
    public void loadMultilangFields() {
        loadMultilangFields(Statics.CURRENT_LANGUAGE);
    }

    private void loadMultilangFields(String language) {
        title = NGInternationalText.getText(titleId, language);
        subtitle = NGInternationalText.getText(subtitleId, language);
        textLong = NGInternationalText.getText(textLongId, language);
    }

    /**
     * Loads the stations of this tour through Tour_Station, in their sort order.
     */
    public List<NGStation> loadStations() {
        List<NGTour_NGStation> links = SQLite.select()
                .from(NGTour_NGStation.class)
                .where(NGTour_NGStation_Table.tourId.eq(id))
                .queryList();
        links.sort(Comparator.comparingInt(NGTour_NGStation::getSortOrder));
        List<NGStation> tourStations = new ArrayList<>();
        for (NGTour_NGStation link : links) {
            if (link.getStation() != null) {
                tourStations.add(link.getStation());
            }
        }
        stations = tourStations;
        return tourStations;
    }

    /**
     * The title in this language, or null when there is none.
     */
    public String getTitleByLanguage(String language) {
        return NGInternationalText.getText(titleId, language);
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTextLong() {
        return textLong;
    }

    public List<NGStation> getStations() {
        return stations;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public String getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public NGFile getImageFile() {
        return imageFile;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public int getSubtitleId() {
        return subtitleId;
    }

    public int getTextLongId() {
        return textLongId;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getType() {
        return type;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageFile(NGFile imageFile) {
        this.imageFile = imageFile;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setSubtitleId(int subtitleId) {
        this.subtitleId = subtitleId;
    }

    public void setTextLongId(int textLongId) {
        this.textLongId = textLongId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
