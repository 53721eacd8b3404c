/*
 * Holds a list of menu items that starts as an empty ArrayList; setMenuItemList can replace it,
 * even with null.
 */
package com.galvivia.app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuPageData implements Serializable {
    private List<MenuItemData> menuItemList=new ArrayList<MenuItemData>();

    public List<MenuItemData> getMenuItemList() {
        return menuItemList;
    }

    public void setMenuItemList(List<MenuItemData> menuItemList) {
        this.menuItemList = menuItemList;
    }
}
