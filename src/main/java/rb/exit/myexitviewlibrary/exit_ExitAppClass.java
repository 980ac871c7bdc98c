/*
 * Plain holder for one app's name, package and icon URL, each defaulting to empty.
 */
package rb.exit.myexitviewlibrary;

/**
 * 退出堐面应链接接应用程序静态图标详细信息的模型
 */
public class exit_ExitAppClass {
    public String app_name = "";
    public String app_pakage_name = "";
    public String app_icon_url = "";
}
