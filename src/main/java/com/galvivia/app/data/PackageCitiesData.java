/*
 * City record pairing a GeoAreaId with a Name, the same two fields as the CitiesData table, each
 * with a plain getter and setter.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class PackageCitiesData implements Serializable {
    private int GeoAreaId;
    private String Name;

    public int getGeoAreaId() {
        return GeoAreaId;
    }

    public void setGeoAreaId(int geoAreaId) {
        GeoAreaId = geoAreaId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
