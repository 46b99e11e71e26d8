/*
 * Represents a category built either from a JSON object or from a stored category entity, and
 * converts back to an entity with toModel. The entity path copies the linked exercises and
 * recursively wraps each subcategory. The JSON path reads only id, name and an optional parent,
 * leaving exercises and subcategories null.
 */
package ca.jalvilia.hockeyquebec.model;

import ca.jalvilia.hockeyquebec.CategoryToExercise;
import ca.jalvilia.hockeyquebec.Exercise;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Category {
    private long id;
    private String name;
    /**
     * -1 means no parent. This initializer gives the JSON path its default before fromJson runs.
     */
    private long parentId = -1L;
    private ArrayList<Exercise> exercises;
    private ArrayList<Category> subcategories;

    public Category(JSONObject json) throws JSONException {
        fromJson(json);
    }

    public Category(ca.jalvilia.hockeyquebec.Category category) {
        id = category.getId();
        name = category.getName();

        if (category.getParentId() != null) {
            parentId = category.getParentId();
        } else {
            parentId = -1L;
        }

        exercises = new ArrayList<>();
        for (CategoryToExercise item : category.getGestures()) {
            exercises.add(item.getExercise());
        }
        subcategories = new ArrayList<>();
        for (ca.jalvilia.hockeyquebec.Category subcat : category.getSubcategories()) {
            subcategories.add(new Category(subcat));
        }
    }

    private void fromJson(JSONObject json) throws JSONException {
        id = json.getLong("id");
        name = json.getString("name");
        // The parent is parsed as a full Category only to take its id. Any failure, such as a
        // missing parentCategory key or a parent without a name, leaves parentId at -1 while id
        // and name stay set.
        try {
            JSONObject categoryJson = json.getJSONObject("parentCategory");
            Category category = new Category(categoryJson);
            parentId = category.getId();
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Only id, name and parentId are passed on; exercises and subcategories are not.
     */
    public ca.jalvilia.hockeyquebec.Category toModel() {
        return new ca.jalvilia.hockeyquebec.Category(id, name, parentId);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }
}
