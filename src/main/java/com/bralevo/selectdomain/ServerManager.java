package com.bralevo.selectdomain;

import com.bralevo.lib.BaseApplication;
import com.dalvorix.xtyp.R;

/**
 * 接口服务器选择: 从配置的服务器列表(api_domains)中选定一个
 */
public class ServerManager {
    private static ServerManager instance;
    private String domain = "";

    public static synchronized ServerManager getInstance() {
        if (instance == null) {
            instance = new ServerManager();
        }
        return instance;
    }

    /** 选中的服务器, 未选择时为空 */
    public String getDomain() {
        return domain;
    }

    /** 选列表中第一个非空的地址, 保证以 / 结尾 */
    public void selectServer() {
        for (String item : BaseApplication.appContext.getResources().getStringArray(R.array.api_domains)) {
            String host = item.trim();
            if (!host.isEmpty()) {
                domain = host.endsWith("/") ? host : host + "/";
                return;
            }
        }
    }
}
