// Stand-in for DBFlow (com.raizlabs.android.dbflow 4.x), written for this project: DBFlow is not
// served by Maven Central. Only the members this project calls, running on android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

/**
 * Base class of DBFlow models. The project names it only as a generic bound; its models are plain
 * classes saved through their ModelAdapter.
 */
public class BaseModel {
}
