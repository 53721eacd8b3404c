/*
 * Names a file category and holds its list of FileForderData. The list has no initial value, so it
 * is null until setFileForderList runs.
 */
package com.galvivia.app.data;

import java.util.List;

public class FileCategoryData
{
    String CategoryName;
    private List<FileForderData> fileForderList;

    public String getCategoryName()
    {
        return CategoryName;
    }

    public void setCategoryName(String categoryName)
    {
        CategoryName = categoryName;
    }

    public List<FileForderData> getFileForderList()
    {
        return fileForderList;
    }

    public void setFileForderList(List<FileForderData> fileForderList)
    {
        this.fileForderList = fileForderList;
    }
}
