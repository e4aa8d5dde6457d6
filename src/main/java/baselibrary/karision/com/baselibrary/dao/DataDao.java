/*
 * Holds the relative endpoint paths as string constants. HttpUtils.post builds each request URL as
 * TaoKeBase.BASEURL + path, so none of these paths starts with a slash.
 */
package baselibrary.karision.com.baselibrary.dao;

/**
 * 接口路径 (拼在 TaoKeBase.BASEURL 后)
 */
public class DataDao {
    public static final String LOGIN = "api/login";
    public static final String GET_MEM_LIST = "api/getmemlist";
    public static final String MEM_ALIPAY = "api/memalipay";
    public static final String GET_PUSH = "api/getpush";
    public static final String UP_DATED = "api/updated";
    public static final String GET_SHARE_CONFIG = "api/getshareconfig";
    public static final String MSG = "api/msg";
    public static final String MSGDEL = "api/msgdel";
    public static final String MSGMARK = "api/msgmark";
}
