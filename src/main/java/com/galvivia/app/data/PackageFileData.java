/*
 * Keeps the metadata of one entry in a file tree: its own id and its parent's id, a layer number,
 * a folder flag, a size, a category, a path, text timestamps and a few codes. Each field has a
 * plain getter and setter with no checks, conversion or derived values, so whatever a caller sets
 * comes back unchanged. The class implements Serializable without declaring serialVersionUID, so
 * the JVM derives one from the class shape. Adding, removing or retyping a field changes that
 * value and stops older serialized copies from being read.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class PackageFileData implements Serializable {
    private int FileId;
    private String Name;
    /**
     * Boxed Boolean, as is IsHidden, so it stays null until set. Unboxing it into a boolean before
     * then throws NullPointerException.
     */
    private Boolean IsFolder;
    /**
     * Only an int id; nothing here checks that it names an existing entry or that it differs from
     * FileId.
     */
    private int ParentFileId;
    private int LayerNo;
    /**
     * An int, so values above Integer.MAX_VALUE cannot be held; nothing here rejects negative
     * values.
     */
    private int Size;
    /**
     * Both timestamps are kept as raw text, and no format is enforced or parsed.
     */
    private String CreateTime;
    private String LastUpdateTime;
    private int SubVersionNumber;
    private Boolean IsHidden;
    private String Path;
    private int FileCategoryId;
    private String FileCategoryName;
    private String PrefixCode ;
    private String FolderName ;
    private String FiliterToken;

    public String getFiliterToken() {
        return FiliterToken;
    }

    public void setFiliterToken(String filiterToken) {
        FiliterToken = filiterToken;
    }

    public int getFileId() {
        return FileId;
    }

    public void setFileId(int fileId) {
        FileId = fileId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Boolean getIsFolder() {
        return IsFolder;
    }

    public void setIsFolder(Boolean isFolder) {
        IsFolder = isFolder;
    }

    public int getParentFileId() {
        return ParentFileId;
    }

    public void setParentFileId(int parentFileId) {
        ParentFileId = parentFileId;
    }

    public int getLayerNo() {
        return LayerNo;
    }

    public void setLayerNo(int layerNo) {
        LayerNo = layerNo;
    }

    public int getSize() {
        return Size;
    }

    public void setSize(int size) {
        Size = size;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public int getSubVersionNumber() {
        return SubVersionNumber;
    }

    public void setSubVersionNumber(int subVersionNumber) {
        SubVersionNumber = subVersionNumber;
    }

    public Boolean getIsHidden() {
        return IsHidden;
    }

    public void setIsHidden(Boolean isHidden) {
        IsHidden = isHidden;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public int getFileCategoryId() {
        return FileCategoryId;
    }

    public void setFileCategoryId(int fileCategoryId) {
        FileCategoryId = fileCategoryId;
    }

    public String getFileCategoryName() {
        return FileCategoryName;
    }

    public void setFileCategoryName(String fileCategoryName) {
        FileCategoryName = fileCategoryName;
    }

    public String getPrefixCode() {
        return PrefixCode;
    }

    public void setPrefixCode(String prefixCode) {
        PrefixCode = prefixCode;
    }

    public String getFolderName() {
        return FolderName;
    }

    public void setFolderName(String folderName) {
        FolderName = folderName;
    }
}
