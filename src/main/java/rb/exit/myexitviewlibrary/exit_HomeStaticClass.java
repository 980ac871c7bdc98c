/*
 * Same three empty-defaulted strings as the exit app holder: name, package, icon URL.
 */
package rb.exit.myexitviewlibrary;

/**
 * 主界面应用程序静态源文件的应用程序模型
 */
public class exit_HomeStaticClass {
    public String app_name = "";
    public String app_pakage_name = "";
    public String app_icon_url = "";
}
