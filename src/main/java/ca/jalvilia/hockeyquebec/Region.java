/*
 * A region entity holding an id and a name, built either directly or from a Gson object.
 */
package ca.jalvilia.hockeyquebec;

import com.google.gson.JsonObject;

public class Region {

    private Long id;
    private String name;

    private transient DaoSession daoSession;

    private transient RegionDao regionDao;


    public Region() {
    }

    public Region(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        regionDao = daoSession != null ? daoSession.getRegionDao() : null;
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

    public Region(JsonObject in) {
        // Both keys must be present and non-null; otherwise the call throws, and nothing here
        // catches it.
        this.id = in.get("id").getAsLong();
        this.name = in.get("name").getAsString();
    }

}
