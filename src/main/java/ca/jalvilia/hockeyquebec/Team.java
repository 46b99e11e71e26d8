package ca.jalvilia.hockeyquebec;

import com.google.gson.JsonObject;

/**
 * An association (AHM) of a region.
 */
public class Team {

    private Long id;
    private String name;
    private Long regionId;

    public Team() {
    }

    /** Reads one element of a region's "ahm" array; regionId is that region's id. */
    public Team(JsonObject in, Long regionId) {
        this.id = in.get("id").getAsLong();
        this.name = in.get("name").getAsString();
        this.regionId = regionId;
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

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }
}
