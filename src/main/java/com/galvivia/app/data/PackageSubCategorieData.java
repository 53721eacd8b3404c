/*
 * Stores one subcategory: an id, a name, the creating user's id, a last-update string and an Order
 * value, each behind a plain getter and setter.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class PackageSubCategorieData implements Serializable {
    private int SubcategoryID;
    private String Name;
    private int CreateUserID;
    private String LastUpdate;
    /**
     * Order is an int that defaults to 0, so an unset order cannot be told apart from an explicit
     * 0. Nothing here sorts by it.
     */
    private int Order;

    public int getSubcategoryID() {
        return SubcategoryID;
    }

    public void setSubcategoryID(int subcategoryID) {
        SubcategoryID = subcategoryID;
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

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        Order = order;
    }
}
