/*
 * A skill entity with a name, key point, video, common mistake and category code, built either
 * field by field or from an org.json object.
 */
package ca.jalvilia.hockeyquebec;

import org.json.JSONException;
import org.json.JSONObject;

public class Skill {

    private Long id;
    private String name;
    private String keyPoint;
    private String video;
    private String commonMistake;
    /**
     * Boxed, so a skill can have no category; matchesCategory treats that case as matching
     * nothing.
     */
    private Integer category;

    public Skill() {
    }

    public Skill(Long id, String name, String keyPoint, String video, String commonMistake, Integer category) {
        this.id = id;
        this.name = name;
        this.keyPoint = keyPoint;
        this.video = video;
        this.commonMistake = commonMistake;
        this.category = category;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyPoint() {
        return keyPoint;
    }

    public void setKeyPoint(String keyPoint) {
        this.keyPoint = keyPoint;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getCommonMistake() {
        return commonMistake;
    }

    public void setCommonMistake(String commonMistake) {
        this.commonMistake = commonMistake;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Skill(JSONObject in) throws JSONException {
        // Unlike Article, every field is required: the first missing or mistyped key throws a
        // JSONException to the caller.
        this.id = in.getLong("id");
        this.name = in.getString("name");
        this.keyPoint = in.getString("key_point");
        this.video = in.getString("video");
        this.commonMistake = in.getString("common_mistake");
        this.category = in.getInt("category");
    }

    public boolean matchesCategory(int categoryCode) {
        // A null category never matches; otherwise the stored value is unboxed and compared with
        // categoryCode.
        return (category != null) && (category == categoryCode);
    }

}
