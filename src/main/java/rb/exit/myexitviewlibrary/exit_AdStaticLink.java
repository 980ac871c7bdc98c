package rb.exit.myexitviewlibrary;

/**
 * 退出界面的广告链接的模型
 */
public class exit_AdStaticLink {
    // Link Title
    public String ad_name = "";
    // Link URL
    public String ad_link = "";
}
