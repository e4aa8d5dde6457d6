/*
 * Checks the two match caches. Both are singletons shared across tests, so each test clears or
 * overwrites them before asserting. The friend cache returns stored values as strings, counts its
 * entries and gives "" for a missing key. The number cache takes a number map and an index map and
 * answers keys from both through one getter.
 */
package com.bralevo.data.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.bralevo.lib.BaseApplication;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchCacheTest {

    @Test
    public void friendCacheStoresMapCountsAndClears() {
        MatchFrientData cache = MatchFrientData.getSingle();
        // Cleared first, since the singleton may still hold entries from an earlier test.
        cache.removeAll();
        Map<String, Object> map = new HashMap<>();
        map.put("13800000001", "1");
        // An Integer value comes back as "2", so stored values are read out as strings.
        map.put("13800000002", 2);
        cache.setMatchFrientNumberByMap(map);
        assertEquals("1", cache.getMatchFrientNumber("13800000001"));
        assertEquals("2", cache.getMatchFrientNumber("13800000002"));
        assertEquals(2, cache.getCount());
        cache.removeAll();
        assertEquals(0, cache.getCount());
        assertEquals("", cache.getMatchFrientNumber("13800000001"));
    }

    @Test
    public void numberCacheStoresMapsAndClears() {
        MatchNumberCall cache = MatchNumberCall.getSingle();
        Map<String, String> numbers = new HashMap<>();
        numbers.put("13800000001", "张三");
        cache.setMatchNumberByMap(numbers);
        Map<String, String> index = new HashMap<>();
        index.put("zs", "13800000001");
        cache.setMatchNumberIndexByMap(index);
        assertEquals("张三", cache.getMatchNumber("13800000001"));
        // The same getter resolves the index key zs to its phone number.
        assertEquals("13800000001", cache.getMatchNumber("zs"));
        cache.removeAll();
        assertEquals("", cache.getMatchNumber("13800000001"));
        assertEquals("", cache.getMatchNumber("zs"));
    }
}
