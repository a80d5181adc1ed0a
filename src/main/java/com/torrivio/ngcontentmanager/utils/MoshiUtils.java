package com.torrivio.ngcontentmanager.utils;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.io.IOException;

/**
 * The type MoshiUtils which implement the logic of Object serialization for NG.
 */
public class MoshiUtils {

    /**
     * Deserialize a json string into an object based on its class.
     *
     * @param json  is the json string to parse and deserialize into a {@code clazz} object.
     * @param clazz is the class to deserialize json string into.
     * @return the instance of {@code clazz}, or null if parsing failed.
     */
    public static <T> T deserialize(String json, Class clazz) {
        // result stays null unless fromJson returns normally, so malformed or mismatched json
        // gives null instead of an exception. Callers must check for null. Moshi also returns null
        // for the literal json "null".
        T result = null;
        try {
            // A new Moshi instance is built on every call, so adapters are not reused between
            // calls.
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<T> jsonAdapter = moshi.adapter(clazz);

            result = jsonAdapter.fromJson(json);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonDataException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param clazz the object to serialize into a json string.
     * @param type  the class whose adapter is used for serialization.
     * @return a json string representing serialized object.
     */
    public static String toJsonString(Object clazz, Class type) {

        Moshi moshi = new Moshi.Builder().build();
        return moshi.adapter(type).toJson(clazz);
    }

}
