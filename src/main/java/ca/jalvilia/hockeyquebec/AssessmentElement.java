/*
 * Holds one graded row of an assessment and converts it to and from Gson JSON. The constructor
 * reads the keys that toJson writes and takes the owning assessment's id as an argument. toJson
 * writes neither that id nor flagged, which the constructor sets to false.
 */
package ca.jalvilia.hockeyquebec;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One graded row of an assessment, identified by its section (categoryId) and its place in that
 * section (position). value is the chosen option id, 1 to 4.
 */
public class AssessmentElement {

    private Long id;
    private Long assessmentId;
    private Integer categoryId;
    private Integer position;
    private Integer value;
    private String comment;
    private Boolean flagged;

    public AssessmentElement() {
    }

    /** Reads one element of the server, as toJson writes it. */
    public AssessmentElement(JsonObject in, Long assessmentId) {
        // id must be present and not JSON null, or this throws; the other keys may be missing or
        // null and leave their fields null.
        this.id = in.get("id").getAsLong();
        this.assessmentId = assessmentId;
        this.categoryId = getInt(in, "category_id");
        this.position = getInt(in, "position");
        this.value = getInt(in, "value");
        JsonElement comment = in.get("comment");
        // comment follows the same null rule as getInt, read inline.
        this.comment = comment == null || comment.isJsonNull() ? null : comment.getAsString();
        // flagged is not read from JSON; every element built here starts unflagged.
        this.flagged = false;
    }

    private static Integer getInt(JsonObject in, String key) {
        JsonElement value = in.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsInt();
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        // Null fields are written as JSON null by addProperty, which the constructor reads back as
        // null.
        json.addProperty("id", id);
        json.addProperty("category_id", categoryId);
        json.addProperty("position", position);
        json.addProperty("value", value);
        json.addProperty("comment", comment);
        return json;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAssessmentId() {
        return assessmentId;
    }

    public void setAssessmentId(Long assessmentId) {
        this.assessmentId = assessmentId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Boolean getFlagged() {
        return flagged;
    }

    public void setFlagged(Boolean flagged) {
        this.flagged = flagged;
    }
}
