/*
 * Pairs the inherited DataResult part of a reply with one CheckHistoryData payload.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class CheckHistoryResult extends DataResult implements Serializable{

    private CheckHistoryData Data;

    public CheckHistoryData getData() {
        return Data;
    }

    public void setData(CheckHistoryData data) {
        Data = data;
    }
}
