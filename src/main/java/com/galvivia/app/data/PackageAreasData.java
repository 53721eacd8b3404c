/*
 * Area record whose AreaName holds a city and an area separated by a space; two getters split that
 * text apart.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class PackageAreasData implements Serializable {
    private int GeoAreaId;
    private int ZipCode;
    private String AreaName;

    public String getCityName() {
        String[] tmp = AreaName.split(" ");
        return tmp[0];
    }

    public String getAreaNameStr() {
        // Both getters split on a single space. For "North East" the city is "North" and the area
        // is "East"; with no space, both return the whole name; a null AreaName throws.
        String[] tmp = AreaName.split(" ");
        if (tmp.length > 1)
            return tmp[1];
        else
            return tmp[0];
    }

    public int getGeoAreaId() {
        return GeoAreaId;
    }

    public void setGeoAreaId(int geoAreaId) {
        GeoAreaId = geoAreaId;
    }

    public int getZipCode() {
        return ZipCode;
    }

    public void setZipCode(int zipCode) {
        ZipCode = zipCode;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }
}
