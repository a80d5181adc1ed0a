package com.raizlabs.android.dbflow.config;

/**
 * The holder FlowManager.init loads by name. Constructing each database definition registers it
 * and its table adapters with this holder.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    new NGDatabaseNGDatabase_Database(this);
  }
}
