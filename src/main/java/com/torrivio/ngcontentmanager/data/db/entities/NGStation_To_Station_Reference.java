/*
 * Holds one link from one station to another, with a text type and a sort position. The table
 * adapter reads and writes the public fields directly, so values can change without going through
 * the setters.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

public class NGStation_To_Station_Reference{

    public int id;

    public int fromStation;

    public int toStation;

    /**
     * May be null; the adapter then stores NULL.
     */
    public String referenceType;

    public int sortOrder;

    public NGStation_To_Station_Reference() {
    }

    //Getters
    public int getId() {
        return this.id;
    }

    public int getFromStation(){
        return this.fromStation;
    }

    public int getToStation(){
        return this.toStation;
    }

    public String getReferenceType(){
        return this.referenceType;
    }

    public int getSortOrder(){
        return this.sortOrder;
    }

    //Setters
    public void setId(int id) {
        this.id = id;
    }

    public void setFromStation(int fromStation){
        this.fromStation = fromStation;
    }

    public void setToStation(int toStation){
        this.toStation = toStation;
    }

    public void setReferenceType(String referenceType){
        this.referenceType = referenceType;
    }

    public void setSortOrder(int sortOrder){
        this.sortOrder = sortOrder;
    }
}
