/*
 * Holds one group record of the downloaded package: id, name, an access level and two date
 * strings, all with plain getters and setters. Unlike the branch and question classes it is not
 * Serializable, so it cannot go into an Intent extra as it stands.
 */
package com.galvivia.app.data;

/**
 * 體系別 (group) of the downloaded package.
 */
public class PackageGroupData {
    private int GroupId;
    private String Name;
    private int AccessLevel;
    private String CreateDate;
    private String LastUpdateDate;

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        this.GroupId = groupId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getAccessLevel() {
        return AccessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.AccessLevel = accessLevel;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.LastUpdateDate = lastUpdateDate;
    }
}
