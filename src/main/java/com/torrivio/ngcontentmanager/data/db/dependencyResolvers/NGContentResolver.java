/*
 * Declares a resolver type with no members that implements the BaseResolver interface.
 */
package com.torrivio.ngcontentmanager.data.db.dependencyResolvers;

public class NGContentResolver implements BaseResolver {
}
