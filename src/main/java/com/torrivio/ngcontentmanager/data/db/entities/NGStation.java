package com.torrivio.ngcontentmanager.data.db.entities;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.torrivio.ngcontentmanager.Statics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A station (an artwork, a gallery, an introduction, ...) stored by NGStation_Table in `Station`,
 * keyed by id. Columns flag1 to flag4 are the fields int_flag to int_flag4. A child station keeps
 * its parent's id (0: none) and its place among the parent's children (parentSortOrder).
 * The texts are ids of international texts; the text fields stay null until loaded in a language
 * (loadReferences, loadTitle, loadShortText). contentList, fileList, childStations and parentTours
 * stay null until loaded.
 */
public class NGStation extends NGBaseModel {

    /**
     * The type of introduction stations; their child stations are the slides of a tour's intro.
     */
    private static final String TYPE_INTRODUCTION = "2";

    private int id;

    private String type;

    private long createdOn;

    private long lastModified;

    private String modifiedBy;

    private int number;

    private String inventoryNumber;

    public int int_flag;

    public int int_flag2;

    public int int_flag3;

    public int int_flag4;

    private int mapX;

    private int mapY;

    private String mapId;

    private String genericField;

    private int parentStationId;

    private int parentSortOrder;

    private String mainImagePath;

    private String thumbnailPath;

    private String introSliderPath;

    private NGFile.FileType introSliderType;

    private int titleId;

    private int shortTextId;

    private int longTextId;

    private int creatorNameId;

    private int creationPlaceId;

    private int creationDateId;

    private int copyrightTextId;

    private int genericMultiLangField1Id;

    private int genericMultiLangField2Id;

    private int genericMultiLangField3Id;

    private int genericMultiLangField4Id;

    private int genericMultiLangField5Id;

    private int genericMultiLangField6Id;

    private NGStation parentStation;

    private String title;

    private String shortText;

    private String longText;

    private String creatorName;

    private String creationPlace;

    private String creationDate;

    private String copyrightText;

    private String genericMultiLangField1;

    private String genericMultiLangField2;

    private String genericMultiLangField3;

    private String genericMultiLangField4;

    private String genericMultiLangField5;

    private String genericMultiLangField6;

    private List<NGContent> contentList;

    private List<NGFile> fileList;

    private List<NGStation> childStations;

    private List<NGTour> parentTours;

    /**
     * Loads the texts in this language, the contents with their files, the station's files in
     * this language, the child stations and the tours the station is part of.
     */
    @Override
    public void loadReferences(String language) {
        loadMultilangFields(language);
        loadContentList();
        loadFiles(language);
        loadChildStations();
        loadParentTours();
        super.loadReferences();
    }

    private void loadMultilangFields(String language) {
        title = NGInternationalText.getText(titleId, language);
        shortText = NGInternationalText.getText(shortTextId, language);
        longText = NGInternationalText.getText(longTextId, language);
        creatorName = NGInternationalText.getText(creatorNameId, language);
        creationPlace = NGInternationalText.getText(creationPlaceId, language);
        creationDate = NGInternationalText.getText(creationDateId, language);
        copyrightText = NGInternationalText.getText(copyrightTextId, language);
        genericMultiLangField1 = NGInternationalText.getText(genericMultiLangField1Id, language);
        genericMultiLangField2 = NGInternationalText.getText(genericMultiLangField2Id, language);
        genericMultiLangField3 = NGInternationalText.getText(genericMultiLangField3Id, language);
        genericMultiLangField4 = NGInternationalText.getText(genericMultiLangField4Id, language);
        genericMultiLangField5 = NGInternationalText.getText(genericMultiLangField5Id, language);
        genericMultiLangField6 = NGInternationalText.getText(genericMultiLangField6Id, language);
    }

    public void loadTitle(String language) {
        title = NGInternationalText.getText(titleId, language);
    }

    public void loadShortText(String language) {
        shortText = NGInternationalText.getText(shortTextId, language);
    }

    /**
     * Loads the contents of this station through Station_Content, in their sort order, each with
     * its files.
     */
    public void loadContentList() {
        List<NGStation_NGContent> links = SQLite.select()
                .from(NGStation_NGContent.class)
                .where(NGStation_NGContent_Table.stationId.eq(id))
                .queryList();
        links.sort(Comparator.comparingInt(NGStation_NGContent::getSortOrder));
        List<NGContent> contents = new ArrayList<>();
        for (NGStation_NGContent link : links) {
            if (link.getContent() != null) {
                link.getContent().loadFileList();
                contents.add(link.getContent());
            }
        }
        contentList = contents;
    }

    /**
     * Loads the files of this station through File_Station, in their sort order: those in this
     * language and those without a language.
     */
    public void loadFiles(String language) {
        List<NGFile_NGStation> links = SQLite.select()
                .from(NGFile_NGStation.class)
                .where(NGFile_NGStation_Table.stationId.eq(id))
                .queryList();
        links.sort(Comparator.comparingInt(NGFile_NGStation::getSortOrder));
        List<NGFile> files = new ArrayList<>();
        for (NGFile_NGStation link : links) {
            NGFile file = link.getFile();
            if (file != null && (file.getLanguage() == null || file.getLanguage().isEmpty()
                    || file.getLanguage().equals(language))) {
                files.add(file);
            }
        }
        fileList = files;
    }

    /**
     * Loads the stations whose parent this station is, ordered by parentSortOrder.
     */
    public List<NGStation> loadChildStations() {
        List<NGStation> children = SQLite.select()
                .from(NGStation.class)
                .where(NGStation_Table.parentStationId.eq(id))
                .queryList();
        children.sort(Comparator.comparingInt(NGStation::getParentSortOrder));
        childStations = children;
        return children;
    }

    /**
     * Loads the tours this station is part of, through Tour_Station.
     */
    public List<NGTour> loadParentTours() {
        List<NGTour_NGStation> links = SQLite.select()
                .from(NGTour_NGStation.class)
                .where(NGTour_NGStation_Table.stationId.eq(id))
                .queryList();
        List<NGTour> tours = new ArrayList<>();
        for (NGTour_NGStation link : links) {
            if (link.getTour() != null) {
                tours.add(link.getTour());
            }
        }
        parentTours = tours;
        return tours;
    }

    /**
     * The parent station, loaded on first use; null when the station has none.
     */
    public NGStation getParentStation() {
        if (parentStation == null && parentStationId != 0) {
            parentStation = SQLite.select()
                    .from(NGStation.class).where()
                    .and(NGStation_Table.Id.eq(parentStationId))
                    .querySingle();
        }
        return parentStation;
    }

    public void setParentStation(NGStation parentStation) {
        this.parentStation = parentStation;
        this.parentStationId = parentStation != null ? parentStation.getId() : 0;
    }

    /**
     * The title in this language, or null when there is none.
     */
    public String getTitleByLanguage(String language) {
        return NGInternationalText.getText(titleId, language);
    }

    /**
     * Every translation of the long text, by language.
     */
    public Map<String, String> getLongTextByLanguage() {
        return NGInternationalText.getTexts(longTextId);
    }

    /**
     * The thumbnail's path; without one, the main image's path if mainImageIfMissing, else null.
     */
    public String getStationThumbnailPath(boolean mainImageIfMissing) {
        if ((thumbnailPath == null || thumbnailPath.isEmpty()) && mainImageIfMissing) {
            return mainImagePath;
        }
        return thumbnailPath;
    }

    /**
     * Whether a loaded content has an audio file in the current content language.
     */
    public boolean hasAudio() {
        if (contentList != null) {
            for (NGContent content : contentList) {
                if (content.getFileList() == null) {
                    continue;
                }
                for (NGFile file : content.getFileList()) {
                    if (file.isAudio() && Statics.CURRENT_LANGUAGE.equals(file.getLanguage())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isIntroductionStation() {
        return TYPE_INTRODUCTION.equals(type);
    }

    public boolean flag3() {
        return int_flag3 != 0;
    }

    public boolean flag4() {
        return int_flag4 != 0;
    }

    public List<NGContent> getContentList() {
        return contentList;
    }

    public List<NGFile> getFileList() {
        return fileList;
    }

    public List<NGStation> getChildStations() {
        return childStations;
    }

    public List<NGTour> getParentTours() {
        return parentTours;
    }

    public String getTitle() {
        return title;
    }

    public String getShortText() {
        return shortText;
    }

    public String getLongText() {
        return longText;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreationPlace() {
        return creationPlace;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getCopyrightText() {
        return copyrightText;
    }

    public String getGenericMultiLangField1() {
        return genericMultiLangField1;
    }

    public String getGenericMultiLangField2() {
        return genericMultiLangField2;
    }

    public String getGenericMultiLangField3() {
        return genericMultiLangField3;
    }

    public String getGenericMultiLangField4() {
        return genericMultiLangField4;
    }

    public String getGenericMultiLangField5() {
        return genericMultiLangField5;
    }

    public String getGenericMultiLangField6() {
        return genericMultiLangField6;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public int getNumber() {
        return number;
    }

    public String getInventoryNumber() {
        return inventoryNumber;
    }

    public int getMapX() {
        return mapX;
    }

    public int getMapY() {
        return mapY;
    }

    public String getMapId() {
        return mapId;
    }

    public String getGenericField() {
        return genericField;
    }

    public int getParentStationId() {
        return parentStationId;
    }

    public int getParentSortOrder() {
        return parentSortOrder;
    }

    public String getMainImagePath() {
        return mainImagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getIntroSliderPath() {
        return introSliderPath;
    }

    public NGFile.FileType getIntroSliderType() {
        return introSliderType;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getShortTextId() {
        return shortTextId;
    }

    public int getLongTextId() {
        return longTextId;
    }

    public int getCreatorNameId() {
        return creatorNameId;
    }

    public int getCreationPlaceId() {
        return creationPlaceId;
    }

    public int getCreationDateId() {
        return creationDateId;
    }

    public int getCopyrightTextId() {
        return copyrightTextId;
    }

    public int getGenericMultiLangField1Id() {
        return genericMultiLangField1Id;
    }

    public int getGenericMultiLangField2Id() {
        return genericMultiLangField2Id;
    }

    public int getGenericMultiLangField3Id() {
        return genericMultiLangField3Id;
    }

    public int getGenericMultiLangField4Id() {
        return genericMultiLangField4Id;
    }

    public int getGenericMultiLangField5Id() {
        return genericMultiLangField5Id;
    }

    public int getGenericMultiLangField6Id() {
        return genericMultiLangField6Id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setInventoryNumber(String inventoryNumber) {
        this.inventoryNumber = inventoryNumber;
    }

    public void setMapX(int mapX) {
        this.mapX = mapX;
    }

    public void setMapY(int mapY) {
        this.mapY = mapY;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public void setGenericField(String genericField) {
        this.genericField = genericField;
    }

    public void setParentStationId(int parentStationId) {
        this.parentStationId = parentStationId;
        this.parentStation = null;
    }

    public void setParentSortOrder(int parentSortOrder) {
        this.parentSortOrder = parentSortOrder;
    }

    public void setMainImagePath(String mainImagePath) {
        this.mainImagePath = mainImagePath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setIntroSliderPath(String introSliderPath) {
        this.introSliderPath = introSliderPath;
    }

    public void setIntroSliderType(NGFile.FileType introSliderType) {
        this.introSliderType = introSliderType;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setShortTextId(int shortTextId) {
        this.shortTextId = shortTextId;
    }

    public void setLongTextId(int longTextId) {
        this.longTextId = longTextId;
    }

    public void setCreatorNameId(int creatorNameId) {
        this.creatorNameId = creatorNameId;
    }

    public void setCreationPlaceId(int creationPlaceId) {
        this.creationPlaceId = creationPlaceId;
    }

    public void setCreationDateId(int creationDateId) {
        this.creationDateId = creationDateId;
    }

    public void setCopyrightTextId(int copyrightTextId) {
        this.copyrightTextId = copyrightTextId;
    }

    public void setGenericMultiLangField1Id(int genericMultiLangField1Id) {
        this.genericMultiLangField1Id = genericMultiLangField1Id;
    }

    public void setGenericMultiLangField2Id(int genericMultiLangField2Id) {
        this.genericMultiLangField2Id = genericMultiLangField2Id;
    }

    public void setGenericMultiLangField3Id(int genericMultiLangField3Id) {
        this.genericMultiLangField3Id = genericMultiLangField3Id;
    }

    public void setGenericMultiLangField4Id(int genericMultiLangField4Id) {
        this.genericMultiLangField4Id = genericMultiLangField4Id;
    }

    public void setGenericMultiLangField5Id(int genericMultiLangField5Id) {
        this.genericMultiLangField5Id = genericMultiLangField5Id;
    }

    public void setGenericMultiLangField6Id(int genericMultiLangField6Id) {
        this.genericMultiLangField6Id = genericMultiLangField6Id;
    }
}
