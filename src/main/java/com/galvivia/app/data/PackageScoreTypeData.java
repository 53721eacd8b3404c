/*
 * Stores one score type: an id, a name, the creating user's id and a last-update string, with
 * plain getters and setters and no checks.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class PackageScoreTypeData implements Serializable {
    private int ScoreTypeID;
    private String Name;
    private int CreateUserID;
    /**
     * Stored as raw text; nothing here parses it or keeps it in step with changes to the other
     * fields.
     */
    private String LastUpdate;

    public int getScoreTypeID() {
        return ScoreTypeID;
    }

    public void setScoreTypeID(int scoreTypeID) {
        this.ScoreTypeID = scoreTypeID;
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
}
