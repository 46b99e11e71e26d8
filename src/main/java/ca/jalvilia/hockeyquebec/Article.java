/*
 * Wraps one article record parsed from an org.json object: its id, mobile link, title and
 * category, read back through getters.
 */
package ca.jalvilia.hockeyquebec;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Article {
	private int id, category;
	private String mobileLink, title;
	
	public Article (JSONObject data) {
		try {
			id = data.getInt("id");
			mobileLink = data.getString("mobile_link");
			title = data.getString("title");
			category = data.getInt("category");
		}
		catch (JSONException e) {
			e.printStackTrace();
			Log.d("ERR_E", e.getMessage());
		}
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getMobileLink() {
		return mobileLink;
	}
	
	public int getCategory() {
		return category;
	}
}
