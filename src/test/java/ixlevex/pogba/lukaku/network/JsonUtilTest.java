package ixlevex.pogba.lukaku.network;

import ixlevex.pogba.lukaku.model.Category;
import ixlevex.pogba.lukaku.model.Set;
import ixlevex.pogba.lukaku.model.Video;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JsonUtilTest {

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text.replace('\'', '"'));
    }

    @Test
    public void responseDataIsNullUnlessTheBodyIsAJsonObject() {
        assertNull(JsonUtil.getResponseData(null));
        assertNull(JsonUtil.getResponseData(Response.success(ResponseBody.create(MediaType.parse("text/html"), "<html>"))));
        assertEquals(1, JsonUtil.getResponseData(Response.success(ResponseBody.create(null, "{\"status\":1}"))).optInt("status"));
    }

    @Test
    public void categoriesTakeChildrenFromChirldAndStopAtAMissingName() throws Exception {
        List<Category> categories = JsonUtil.parseCategories(json("{'status':1,'data':["
                + "{'id':'1','name':'AoE','chirld':[{'id':'11','title':'Solo'}]},"
                + "{'id':'2','name':'SC'},{'id':'3'},{'id':'4','name':'Dota'}]}"));
        assertEquals(2, categories.size());
        assertEquals("Solo", categories.get(0).getSubCates().get(0).getName());
        assertEquals("11", categories.get(0).getSubCates().get(0).getId());
        assertNull(categories.get(1).getSubCates());
        assertTrue(JsonUtil.parseCategories(json("{'status':0,'data':[{'id':'1','name':'AoE'}]}")).isEmpty());
    }

    @Test
    public void videoListNeedsStatusOneAndStopsAtABadField() throws Exception {
        String item = "{'id':'%s','avatar':'a','date':'d','title':'t','views':%s}";
        List<Video> videos = JsonUtil.parseVideoList(json("{'status':1,'data':[" + String.format(item, "1", "1500")
                + "," + String.format(item, "2", "'many'") + "," + String.format(item, "3", "7") + "]}"));
        assertEquals(1, videos.size());
        assertEquals(1500, videos.get(0).getViews());
        assertTrue(JsonUtil.parseVideoList(json("{'status':2,'data':[" + String.format(item, "1", "1") + "]}")).isEmpty());
    }

    @Test
    public void videoDetailsNumberSetsAndNameMatchesByPosition() throws Exception {
        Video video = JsonUtil.parseVideoDetails(json("{'status':1,'data':{'title':'T','views':12,'date':'D','avatar':'A',"
                + "'set':[{'list':['u1','u2']},{'set':3,'list':['u3']}]}}"));
        List<Set> sets = video.getSets();
        assertEquals(1, sets.get(0).getSet());
        assertEquals(3, sets.get(1).getSet());
        assertEquals("Trận 2", sets.get(0).getUrls().get(1).getName());
        assertEquals("u3", sets.get(1).getUrls().get(0).getUrl());

        assertNull(JsonUtil.parseVideoDetails(json("{'status':0}")));
        assertNull(JsonUtil.parseVideoDetails(json("{'status':1,'data':{'title':'T','views':1,'date':'D','avatar':'A'}}")).getSets());
    }
}
