package ca.jalvilia.hockeyquebec;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsArticle {
	private int id;
	private String mobileLink, title, image, publicationDate;
	public NewsArticle (JSONObject data) throws JSONException {
		// A missing field is logged and thrown on, so the caller skips the item.
		// publicationDate is kept as the raw string and is not parsed.
		try {
			id = data.getInt("id");
			image = data.getString("image");
			mobileLink = data.getString("mobile_link");
			publicationDate = data.getString("publication_date");
			title = data.getString("title");
		}
		catch (JSONException e) {
			e.printStackTrace();
			Log.d("ERR_E", e.getMessage());
			throw e;
		}
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getMobileLink() {
		return mobileLink;
	}
	
	public String getImage() {
		return image;
	}
	
	public String getPublicationDate(){
		return publicationDate;
	}
}
