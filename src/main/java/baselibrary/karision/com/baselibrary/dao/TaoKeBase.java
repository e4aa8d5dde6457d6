package baselibrary.karision.com.baselibrary.dao;

/**
 * 淘客接口配置
 */
public class TaoKeBase {
    // 接口地址, 以 / 结尾; 启动时由 tk_host 设置
    public static String BASEURL = "";
}
