/*
 * Category record with a name, id, creator, last-update text, double weight, int total score and
 * int order, each reached through a plain getter and setter.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class PackageCategoriesData implements Serializable {
    private String Name;
    private int CategoryID;
    private int CreateUserID;
    private String LastUpdate;
    /**
     * A double, while TotalScore is an int, matching the double and int columns of the
     * CategoriesData table.
     */
    private double Weight;
    private int TotalScore;
    /**
     * Sort position; the matching column in Create_CategoriesData is named OrderID, not Order.
     */
    private int Order;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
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

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }

    public int getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(int totalScore) {
        TotalScore = totalScore;
    }

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        Order = order;
    }
}
