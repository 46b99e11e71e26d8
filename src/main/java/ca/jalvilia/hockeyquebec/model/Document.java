/*
 * Holds one document entry that Gson maps from the JSON keys index, name and pdf.
 */
package ca.jalvilia.hockeyquebec.model;

import com.google.gson.annotations.SerializedName;

public class Document {
    @SerializedName("index")
    public int index;

    @SerializedName("name")
    public String name;

    @SerializedName("pdf")
    public String pdf;

    public int getIndex() {
        return index;
    }
    public String getName() {
        return name;
    }
    public String getPdf() { return pdf; }
}
