/*
 * Offers a static generic lookup that takes any DBFlow BaseModel instance and returns that same
 * type.
 */
package com.torrivio.ngcontentmanager.data.db.dependencyResolvers;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DependecyResolverFactory {
    static public <T extends BaseModel> T getResolver(T t) {
        return null;
    }
}
