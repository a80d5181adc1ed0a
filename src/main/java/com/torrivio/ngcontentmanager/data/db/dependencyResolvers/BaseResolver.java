/*
 * Declares an empty marker interface that resolver types implement.
 */
package com.torrivio.ngcontentmanager.data.db.dependencyResolvers;

public interface BaseResolver {
}
