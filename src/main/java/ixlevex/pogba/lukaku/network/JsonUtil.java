/*
 * Turns server responses into model objects. getResponseData reads a Retrofit response body into a
 * JSONObject. Each parse method then checks that object's status field and maps its data into
 * Category, Video, Set and Match objects. JSON errors are printed and swallowed, so callers get a
 * partial list, an empty list or null rather than an exception.
 */
package ixlevex.pogba.lukaku.network;

import ixlevex.pogba.lukaku.model.Category;
import ixlevex.pogba.lukaku.model.Match;
import ixlevex.pogba.lukaku.model.Set;
import ixlevex.pogba.lukaku.model.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Parse json value to data object.
 */

public class JsonUtil {

    // get response data as json object
    public static JSONObject getResponseData(Response<ResponseBody> response) {
        JSONObject json = null;
        if (response != null && response.body() != null) {
            try {
                // string() consumes the body stream, so the body of a given response can be read
                // only once.
                String responseData = response.body().string();
                json = new JSONObject(responseData);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        // Stays null when the response or its body is missing, or when reading or parsing fails.
        return json;
    }


    public static List<Category> parseCategories(JSONObject json) {
        List<Category> categoryList = new ArrayList<>();
        // A JSONException on any item ends the loop, so categories parsed before it are returned
        // and the rest are dropped.
        try {
            int status = json.getInt("status");
            // Any status other than 1 yields the empty list.
            if (status == 1) {
                JSONArray array = json.getJSONArray("data");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject categoryData = array.getJSONObject(i);
                        Category c = new Category();

                        c.setId(categoryData.getString("id"));
                        c.setName(categoryData.getString("name"));

                        // setSubCates is called only for categories that carry a chirld array.
                        if (categoryData.has("chirld")) {
                            JSONArray subs = categoryData.getJSONArray("chirld");

                            ArrayList<Category> subList = new ArrayList<>();
                            for (int j = 0; j < subs.length(); j++) {
                                Category subC = new Category();
                                JSONObject sub = subs.getJSONObject(j);
                                subC.setId(sub.getString("id"));
                                // Sub-categories take their name from title, while top-level ones
                                // use name.
                                subC.setName(sub.getString("title"));
                                subList.add(subC);
                            }
                            c.setSubCates(subList);
                        }
                        categoryList.add(c);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoryList;
    }

    public static List<Video> parseVideoList(JSONObject json) {
        List<Video> videoList = new ArrayList<>();
        try {
            int status = json.getInt("status");
            if (status == 1) {
                JSONArray array = json.getJSONArray("data");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject video = array.getJSONObject(i);
                        Video v = new Video();

                        v.setVideoId(video.getString("id"));
                        v.setAvatar(video.getString("avatar"));
                        v.setDate(video.getString("date"));
                        v.setTitle(video.getString("title"));
                        // getLong throws if views is absent or not numeric, which ends the loop
                        // with the videos collected so far.
                        v.setViews(video.getLong("views"));
                        videoList.add(v);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoList;
    }

    public static Video parseVideoDetails(JSONObject json) {
        // Stays null unless status is 1. If a field throws after the Video is created, the partly
        // filled object is still returned.
        Video v = null;
        try {
            int status = json.getInt("status");
            if (status == 1) {
                JSONObject data = json.getJSONObject("data");
                v = new Video();
                v.setTitle(data.getString("title"));
                v.setViews(data.getLong("views"));
                v.setDate(data.getString("date"));
                v.setAvatar(data.getString("avatar"));
                // Without a set array, setSets is never called on the Video.
                if (data.has("set")) {
                    List<Set> setList = new ArrayList<>();
                    JSONArray set = data.getJSONArray("set");
                    for (int i = 0; i < set.length(); i++) {
                        JSONObject s = set.getJSONObject(i);

                        ArrayList<Match> urls = new ArrayList<>();
                        JSONArray urlList = s.getJSONArray("list");
                        for (int j = 0; j < urlList.length(); j++) {
                            Match m = new Match();
                            // Each url gets the fixed prefix plus its 1-based position, so index 0
                            // gets the prefix followed by 1.
                            m.setName("Trận " + (j + 1));
                            m.setUrl(urlList.getString(j));
                            urls.add(m);
                        }

                        Set _set = new Set();
                        // Entries without their own set number are numbered 1, so several sets can
                        // share that number.
                        if (s.has("set")) {
                            _set.setSet(s.getInt("set"));
                        } else _set.setSet(1);
                        _set.setUrls(urls);
                        setList.add(_set);
                    }
                    v.setSets(setList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;
    }
}
