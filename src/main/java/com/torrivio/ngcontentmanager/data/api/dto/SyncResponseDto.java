package com.torrivio.ngcontentmanager.data.api.dto;

import com.torrivio.ngcontentmanager.data.db.entities.NG3DObject;
import com.torrivio.ngcontentmanager.data.db.entities.NGBeacon;
import com.torrivio.ngcontentmanager.data.db.entities.NGContent;
import com.torrivio.ngcontentmanager.data.db.entities.NGExhibition;
import com.torrivio.ngcontentmanager.data.db.entities.NGExhibitionLanguage;
import com.torrivio.ngcontentmanager.data.db.entities.NGExhibition_NGTour;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGContent;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGGame;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGGameElement;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGGameSelection;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGStation;
import com.torrivio.ngcontentmanager.data.db.entities.NGGame;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameActive;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameElement;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameElement_InternationalText;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameLevel;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameLevel_InternationalText;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameLevel_NGGameElement;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameParameter;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameParameter_Game;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameParameter_GameElement;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameParameter_GameLevel;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameScoring;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameSelection;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameSolution;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameSolution_NGGameSelection;
import com.torrivio.ngcontentmanager.data.db.entities.NGGame_InternationalText;
import com.torrivio.ngcontentmanager.data.db.entities.NGGame_NGGameLevel;
import com.torrivio.ngcontentmanager.data.db.entities.NGGroup;
import com.torrivio.ngcontentmanager.data.db.entities.NGGroup_NGContent;
import com.torrivio.ngcontentmanager.data.db.entities.NGGroup_NGParent;
import com.torrivio.ngcontentmanager.data.db.entities.NGGroup_NGStation;
import com.torrivio.ngcontentmanager.data.db.entities.NGHotspot;
import com.torrivio.ngcontentmanager.data.db.entities.NGInternationalText;
import com.torrivio.ngcontentmanager.data.db.entities.NGMap;
import com.torrivio.ngcontentmanager.data.db.entities.NGStation;
import com.torrivio.ngcontentmanager.data.db.entities.NGStation_NGContent;
import com.torrivio.ngcontentmanager.data.db.entities.NGStation_NGGame;
import com.torrivio.ngcontentmanager.data.db.entities.NGStation_To_Station_Reference;
import com.torrivio.ngcontentmanager.data.db.entities.NGTour;
import com.torrivio.ngcontentmanager.data.db.entities.NGTourActive;
import com.torrivio.ngcontentmanager.data.db.entities.NGTour_NGStation;

import java.util.List;

/**
 * The whole content of one channel as the sync endpoints answer it: the content version, meta
 * (the ids of files deleted since earlier versions) and one list of rows per database table, each
 * row with the field names of its entity. A list that is absent leaves its table empty; the
 * content version fills the Version table.
 */
@SuppressWarnings("unused")
public class SyncResponseDto {
    public int version;
    public MetaDto meta;

    public List<NGExhibition> exhibitions;
    public List<NGExhibitionLanguage> exhibitionLanguages;
    public List<NGExhibition_NGTour> exhibitionTours;
    public List<NGTour> tours;
    public List<NGTourActive> tourActives;
    public List<NGTour_NGStation> tourStations;
    public List<NGStation> stations;
    public List<NGStation_To_Station_Reference> stationReferences;
    public List<NGStation_NGContent> stationContents;
    public List<NGStation_NGGame> stationGames;
    public List<NGContent> contents;
    public List<NGFile> files;
    public List<NGFile_NGContent> fileContents;
    public List<NGFile_NGStation> fileStations;
    public List<NGFile_NGGame> fileGames;
    public List<NGFile_NGGameElement> fileGameElements;
    public List<NGFile_NGGameSelection> fileGameSelections;
    public List<NGGroup> groups;
    public List<NGGroup_NGContent> groupContents;
    public List<NGGroup_NGParent> groupParents;
    public List<NGGroup_NGStation> groupStations;
    public List<NGInternationalText> internationalTexts;
    public List<NGGame> games;
    public List<NGGameActive> gameActives;
    public List<NGGame_NGGameLevel> gameLevelLinks;
    public List<NGGame_InternationalText> gameTexts;
    public List<NGGameParameter> gameParameters;
    public List<NGGameParameter_Game> gameParameterGames;
    public List<NGGameParameter_GameLevel> gameParameterLevels;
    public List<NGGameParameter_GameElement> gameParameterElements;
    public List<NGGameLevel> gameLevels;
    public List<NGGameLevel_InternationalText> gameLevelTexts;
    public List<NGGameLevel_NGGameElement> gameLevelElements;
    public List<NGGameElement> gameElements;
    public List<NGGameElement_InternationalText> gameElementTexts;
    public List<NGGameScoring> gameScorings;
    public List<NGGameSelection> gameSelections;
    public List<NGGameSolution> gameSolutions;
    public List<NGGameSolution_NGGameSelection> gameSolutionSelections;
    public List<NGBeacon> beacons;
    public List<NG3DObject> threeDObjects;
    public List<NGHotspot> hotspots;
    public List<NGMap> maps;
}
