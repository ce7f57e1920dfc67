/*
 * Pairs an int image id with a text label, both public and set by the constructor.
 */
package com.melvolin.chsc.javaObjects;

public class DataMachineryType {
    public int imageId;
    public String txt;
    public DataMachineryType(int imageId, String txt)
    {
        this.imageId = imageId;
        this.txt = txt;
    }
}
