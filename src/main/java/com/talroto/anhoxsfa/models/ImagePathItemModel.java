package com.talroto.anhoxsfa.models;

/**
 * One stored shop image: the file's name and its full path.
 */
public class ImagePathItemModel {

    private String imagename;
    private String imagepath;

    public ImagePathItemModel(String imagename, String imagepath) {
        this.imagename = imagename;
        this.imagepath = imagepath;
    }

    public String getImagepath() {
        return imagepath;
    }
}
