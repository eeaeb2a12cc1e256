/*
 * Plain holder that pairs an app's file name with its FileState and a text flag named
 * isFlowExchange; all three fields are public, so the getters and setters are only one of two ways
 * to reach the same values.
 */
package com.norririx.MoveStation_Android.Bean;

import com.norririx.MoveStation_Android.Model.FileState;

/**
 * app信息Bean
 */
public class AppInformation {
    public String FileName;
    public FileState fileState;
    public String isFlowExchange;

    public String getIsFlowExchange() {
        return isFlowExchange;
    }

    public void setIsFlowExchange(String isFlowExchange) {
        this.isFlowExchange = isFlowExchange;
    }

    public FileState getFileState() {
        return fileState;
    }

    public void setFileState(FileState fileState) {
        this.fileState = fileState;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }
}
