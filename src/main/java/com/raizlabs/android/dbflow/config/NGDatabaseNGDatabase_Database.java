/*
 * Describes the app's SQLite database to DBFlow. The constructor registers one table adapter per
 * entity, including the join tables named A_B that link two entities. The overriding methods
 * return fixed settings that DBFlow reads when it opens the database. Each adapter is built with
 * this definition, so it knows which database owns it, and is handed to the holder so lookups by
 * model class reach this database. Every setting is a constant, so behaviour changes only by
 * editing these return values.
 */
package com.raizlabs.android.dbflow.config;

import com.torrivio.ngcontentmanager.data.db.NGDatabase;
import com.torrivio.ngcontentmanager.data.db.entities.NG3DObject_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGBeacon_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGContent_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGExhibitionLanguage_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGExhibition_NGTour_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGExhibition_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGContent_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGGameElement_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGGameSelection_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGGame_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGStation_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameActive_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameElement_InternationalText_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameElement_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameLevel_InternationalText_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameLevel_NGGameElement_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameLevel_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameParameter_GameElement_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameParameter_GameLevel_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameParameter_Game_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameParameter_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameScoring_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameSelection_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameSolution_NGGameSelection_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameSolution_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGame_InternationalText_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGame_NGGameLevel_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGame_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGroup_NGContent_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGroup_NGParent_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGroup_NGStation_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGroup_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGHotspot_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGInternationalText_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGMap_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGStation_NGContent_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGStation_NGGame_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGStation_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGStation_To_Station_Reference_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGTourActive_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGTour_NGStation_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGTour_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGVersion_Table;

/**
 * This is generated code. Please do not modify. This database was generated with an
 * abstract class: {@link com.torrivio.ngcontentmanager.data.db.NGDatabase}
 */
public final class NGDatabaseNGDatabase_Database extends DatabaseDefinition {
  /**
   * Registers all 44 table adapters, from NG3DObject through NGVersion, with this definition and
   * with the shared holder. An entity class left out of this list gets no adapter in the holder,
   * so DBFlow could not resolve a database or table for it at runtime. Adding a new entity table
   * therefore means adding a matching line here.
   */
  public NGDatabaseNGDatabase_Database(DatabaseHolder holder) {
    addModelAdapter(new NG3DObject_Table(this), holder);
    addModelAdapter(new NGBeacon_Table(this), holder);
    addModelAdapter(new NGContent_Table(this), holder);
    addModelAdapter(new NGExhibitionLanguage_Table(this), holder);
    addModelAdapter(new NGExhibition_NGTour_Table(this), holder);
    addModelAdapter(new NGExhibition_Table(this), holder);
    addModelAdapter(new NGFile_NGContent_Table(this), holder);
    addModelAdapter(new NGFile_NGGameElement_Table(this), holder);
    addModelAdapter(new NGFile_NGGameSelection_Table(this), holder);
    addModelAdapter(new NGFile_NGGame_Table(this), holder);
    addModelAdapter(new NGFile_NGStation_Table(this), holder);
    addModelAdapter(new NGFile_Table(this), holder);
    addModelAdapter(new NGGameActive_Table(this), holder);
    addModelAdapter(new NGGameElement_InternationalText_Table(this), holder);
    addModelAdapter(new NGGameElement_Table(this), holder);
    addModelAdapter(new NGGameLevel_InternationalText_Table(this), holder);
    addModelAdapter(new NGGameLevel_NGGameElement_Table(this), holder);
    addModelAdapter(new NGGameLevel_Table(this), holder);
    addModelAdapter(new NGGameParameter_GameElement_Table(this), holder);
    addModelAdapter(new NGGameParameter_GameLevel_Table(this), holder);
    addModelAdapter(new NGGameParameter_Game_Table(this), holder);
    addModelAdapter(new NGGameParameter_Table(this), holder);
    addModelAdapter(new NGGameScoring_Table(this), holder);
    addModelAdapter(new NGGameSelection_Table(this), holder);
    addModelAdapter(new NGGameSolution_NGGameSelection_Table(this), holder);
    addModelAdapter(new NGGameSolution_Table(this), holder);
    addModelAdapter(new NGGame_InternationalText_Table(this), holder);
    addModelAdapter(new NGGame_NGGameLevel_Table(this), holder);
    addModelAdapter(new NGGame_Table(this), holder);
    addModelAdapter(new NGGroup_NGContent_Table(this), holder);
    addModelAdapter(new NGGroup_NGParent_Table(this), holder);
    addModelAdapter(new NGGroup_NGStation_Table(this), holder);
    addModelAdapter(new NGGroup_Table(this), holder);
    addModelAdapter(new NGHotspot_Table(this), holder);
    addModelAdapter(new NGInternationalText_Table(this), holder);
    addModelAdapter(new NGMap_Table(this), holder);
    addModelAdapter(new NGStation_NGContent_Table(this), holder);
    addModelAdapter(new NGStation_NGGame_Table(this), holder);
    addModelAdapter(new NGStation_Table(this), holder);
    addModelAdapter(new NGStation_To_Station_Reference_Table(this), holder);
    addModelAdapter(new NGTourActive_Table(this), holder);
    addModelAdapter(new NGTour_NGStation_Table(this), holder);
    addModelAdapter(new NGTour_Table(this), holder);
    addModelAdapter(new NGVersion_Table(this), holder);
  }

  /**
   * Ties this definition to the NGDatabase class, so code that refers to the database by that
   * class is routed here.
   */
  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return NGDatabase.class;
  }

  @Override
  public final String getDatabaseName() {
    // SQLite opens its file under this name. Changing it makes the app open a different, empty
    // database and leaves the old data untouched.
    return "NGDatabase";
  }

  @Override
  public final int getDatabaseVersion() {
    // DBFlow compares this number with the version stored in the existing database file to decide
    // whether an upgrade runs. It stays at 1 until a schema change is shipped together with a
    // migration.
    return 1;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // With false, DBFlow does not switch on SQLite foreign-key enforcement. Rows in the join
    // tables are not checked against the rows they reference, and deleting a parent does not
    // cascade.
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    // With false, no integrity check of the database file runs when it is opened.
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    // With false, DBFlow keeps no backup copy of the database file to restore from if the file is
    // corrupted.
    return false;
  }
}
