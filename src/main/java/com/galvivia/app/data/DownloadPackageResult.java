/*
 * Pairs the inherited DataResult part of a reply with one DownloadPackageData payload.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class DownloadPackageResult extends DataResult implements Serializable{

    private DownloadPackageData Data;


    public DownloadPackageData getData() {
        return Data;
    }

    public void setData(DownloadPackageData data) {
        Data = data;
    }
}
