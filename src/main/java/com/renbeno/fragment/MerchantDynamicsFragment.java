/*
 * Fetches a merchant's posts for the id argument and shows the pic, title, content and created
 * values of each map entry.
 */
package com.renbeno.fragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 商家动态, 新的在前
 */
public class MerchantDynamicsFragment extends MerchantListFragment<Map<String, String>> {

    @Override
    void load() {
        request("need5/mzdynamic", Collections.singletonMap("mz_agentid", arg("id")), HashMap.class);
    }

    @Override
    String[] row(Map<String, String> item) {
        return new String[]{item.get("pic"), item.get("title"), item.get("content"), item.get("created")};
    }
}
