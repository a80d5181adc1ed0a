package com.torrivio.ngcontentmanager.data.db.entities;

/**
 * A named game setting. Its value is held in the field its type calls for: stringValue,
 * booleanValue (stored as 1/0) or numberValue.
 */
public class NGGameParameter {

    public int id;

    public String key;

    public String type;

    public String stringValue;

    public boolean booleanValue;

    public int numberValue;

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public int getNumberValue() {
        return numberValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public String getType() {
        return type;
    }

    public boolean isBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNumberValue(int numberValue) {
        this.numberValue = numberValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public void setType(String type) {
        this.type = type;
    }
}
