/*
 * A Realm-stored place record keyed by id, holding a name, a description, coordinates and two
 * ints, offset and length. Writing an object through copyToRealmOrUpdate with an id already in the
 * table replaces that row.
 */
package com.privono.app.star.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MapRespone extends RealmObject{
    private int offset;
    private int length;
    /**
     * This is the primary key, so it must be unique within the table.
     */
    @PrimaryKey
    private String id;
    private String description;
    private String name;
    private double lat;
    private double lng;

    /**
     * Realm requires this public no-argument constructor to build the objects it reads back.
     */
    public MapRespone(){}
    
    /**
     * Argument order differs from field order because length comes before offset. For example, new
     * MapRespone(id, d, n, 1.0, 2.0, 5, 10) sets length 5 and offset 10. The parameter spelled
     * descrpition fills description.
     */
    public MapRespone(String id, String descrpition, String name, double lat, double lng, int length, int offset){
        this.id = id;
        this.description = descrpition;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.offset = offset;
        this.length = length;
    }

    public int getOffset() {
        return offset;
    }
    public void setOffset(int offset) {
        this.offset = offset;
    }
    public int getLength() {
        return length;
    }
    public void setLength(int length) {
        this.length = length;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public double getLat() {
        return lat;
    }
    public void setLat(double lat) {
        this.lat = lat;
    }
    public double getLng() {
        return lng;
    }
    public void setLng(double lng) {
        this.lng = lng;
    }

}
