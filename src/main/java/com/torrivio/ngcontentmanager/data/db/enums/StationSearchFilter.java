/*
 * Enumerates the five choices a station search filter can take.
 */
package com.torrivio.ngcontentmanager.data.db.enums;

public enum StationSearchFilter {
  ALL,
  ARTIST,
  TITLE,
  COUNTRY,
  TEXT
}
