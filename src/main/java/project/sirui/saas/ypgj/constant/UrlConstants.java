/*
 * Holds the HTTP media types and the base addresses used for requests; url_erp and url_h5 stay
 * null until init runs.
 */
package project.sirui.saas.ypgj.constant;

public class UrlConstants {

    public static final String MEDIA_TYPE1 = "application/json; charset=utf-8";
    public static final String MEDIA_TYPE2 = "text/plain; charset=utf-8";

    public static final String URL_FLAG = "url_flag";
    public static final String URL_FLAG_ERP = "erp";

    public static String url_erp;
    public static String url_h5;

    /**
     * Sets both addresses to defaults, then lets a sirui.server system property replace them, with
     * /api appended for the API base.
     */
    public static void init() {
        url_erp = "https://erp.app.example/api";
        url_h5 = "https://erp.app.example";
        // the setting "sirui.server" (e.g. http://127.0.0.1:8080) points the app at the stand-in server
        String server = System.getProperty("sirui.server");
        if (server != null) {
            url_erp = server + "/api";
            url_h5 = server;
        }
    }

    private static int getCompanyType() {
        return 0;
    }

}
