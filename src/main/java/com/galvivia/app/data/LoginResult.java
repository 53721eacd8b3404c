/*
 * Login response: DataResult's fields plus the user record held in Data, read and set unchanged.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class LoginResult extends DataResult implements Serializable  {
    private PackageUserData Data;

    public PackageUserData getData() {
        return Data;
    }

    public void setData(PackageUserData data) {
        Data = data;
    }
}
