package com.galvivia.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of the city/area filter with its areas; the area list starts empty so callers can add to it.
 */
public class CodeCityData extends CodeData {
    private List<CodeData> AreaList = new ArrayList<CodeData>();

    public List<CodeData> getAreaList() {
        return AreaList;
    }

    public void setAreaList(List<CodeData> areaList) {
        // Stored by reference; passing null makes getAreaList return null.
        this.AreaList = areaList;
    }
}
