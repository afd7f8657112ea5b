/*
 * Pins down what JsonUtils returns for JSON text. getRow and getArray turn text into an object or
 * an array, or give null. parseJson and parseJsonArray turn those into HashMap and ArrayList
 * trees. The first test checks number types, null values, mutability, Java serialization and a
 * round trip through fastjson. The second checks malformed, mismatched and null input.
 */
package com.stx.chinasight.utils;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void convertsToMutableSerializableTreesWithIntegersAndNulls() throws Exception {
        Map map = JsonUtils.parseJson(JsonUtils.getRow("{\"code\":100,\"big\":12345678901,\"ratio\":1.5,"
                + "\"ok\":true,\"none\":null,\"adInfo\":{\"linkType\":5,\"linkUrl\":\"u\"},"
                + "\"results\":[{\"videoTime\":312},[1,\"a\"]]}"));
        // A small integer comes back as Integer; a value beyond int range stays Long, and a
        // fraction is a Double.
        assertEquals("100", map.get("code").toString());
        assertEquals(Integer.class, map.get("code").getClass());
        assertEquals(12345678901L, map.get("big"));
        assertEquals(1.5, map.get("ratio"));
        assertEquals(Boolean.TRUE, map.get("ok"));
        // A key with JSON null stays in the map with a null value, unlike a key that is absent.
        assertTrue(map.containsKey("none"));
        assertNull(map.get("none"));
        assertNull(map.get("absent"));

        Map ad = (Map) map.get("adInfo");
        assertEquals(HashMap.class, ad.getClass());
        assertEquals("5", ad.get("linkType").toString());
        // The put here and the add and remove below show that the nested containers are mutable.
        ad.put("seen", "1");
        List results = (List) map.get("results");
        assertEquals(ArrayList.class, results.getClass());
        assertEquals("312", ((Map) results.get(0)).get("videoTime").toString());
        assertEquals(ArrayList.class, results.get(1).getClass());
        results.add(0, "head");
        results.remove(1);

        // ObjectOutputStream throws if any node in the tree is not Serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(map);
        // fastjson reads the changed tree back, and code comes back as 100.
        Map back = JSON.parseObject(JSON.toJSONString(map));
        assertEquals(100, back.get("code"));
        assertEquals("u", ((Map) back.get("adInfo")).get("linkUrl"));
    }

    @Test
    public void badTextGivesNullAndNullGivesEmptyMutable() {
        // Non-JSON text, null, and text of the other shape (an array for getRow, an object for
        // getArray) all give null.
        assertNull(JsonUtils.getRow("<html>502</html>"));
        assertNull(JsonUtils.getRow(null));
        assertNull(JsonUtils.getRow("[1]"));
        assertNull(JsonUtils.getArray("{\"code\":100}"));
        assertNull(JsonUtils.getArray(""));
        // A null array element stays as a null entry.
        List rows = JsonUtils.parseJsonArray(JsonUtils.getArray("[{\"type\":2},null]"));
        assertEquals("2", ((Map) rows.get(0)).get("type").toString());
        assertNull(rows.get(1));

        // Null input gives empty containers that accept put and add.
        Map empty = JsonUtils.parseJson(null);
        empty.put("k", "v");
        List none = JsonUtils.parseJsonArray(null);
        none.add(0, "x");
        assertEquals(1, empty.size());
        assertEquals(1, none.size());
    }
}
