/*
 * Division record with the same five fields as the DivisionData table, each with a plain getter
 * and setter.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class PackageDivisionData implements Serializable {
    private int DivisionID;
    private String Name;
    private int CreateUserID;
    private String LastUpdate;
    /**
     * A text code kept separate from the numeric DivisionID; both can be set independently.
     */
    private String DivisionCode;

    public int getDivisionID() {
        return DivisionID;
    }

    public void setDivisionID(int divisionID) {
        DivisionID = divisionID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(int createUserID) {
        CreateUserID = createUserID;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        LastUpdate = lastUpdate;
    }

    public String getDivisionCode() {
        return DivisionCode;
    }

    public void setDivisionCode(String divisionCode) {
        DivisionCode = divisionCode;
    }
}
