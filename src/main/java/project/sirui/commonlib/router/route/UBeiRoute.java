/*
 * Holds ARouter paths for the UBei module's two web screens.
 */
package project.sirui.commonlib.router.route;

public class UBeiRoute {
    public static final String SAAS_WEB = "/ubei/saasWeb";
    public static final String M8_WEB = "/ubei/m8Web";
}
