/*
 * Holds paging and filter settings, namely category ids, sort order, start index, fetch size and
 * display type. They are set once in the constructor, and the class has no getters or setters.
 */
package com.norririx.MoveStation_Android.Model;

public class ModelOfWaterfallFlowRequest {

    private String categoryIds;
    private String orderBy;
    private int index;
    private int fetchSize;
    private String displayType;

    public ModelOfWaterfallFlowRequest(String categoryId, String orderBy,int index,int fetchSize,String displayType) {
        // The single categoryId parameter fills the plural categoryIds field as it is.
        this.categoryIds = categoryId;
        this.orderBy = orderBy;
        this.index = index;
        this.fetchSize = fetchSize;
        this.displayType = displayType;
    }
}
