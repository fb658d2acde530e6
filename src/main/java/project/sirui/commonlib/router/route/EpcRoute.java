/*
 * Route path constants for the EPC module, plus helpers that build ARouter Postcards for its
 * bridge screen. The bridge gets a routePath string naming the destination, and one overload also
 * passes a serialized EpcM8Query. The Postcard builders do not navigate, so the caller can add
 * extras and call navigation itself.
 */
package project.sirui.commonlib.router.route;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import project.sirui.commonlib.entity.EpcM8Query;
import project.sirui.commonlib.net.api.UrlConstants;

/**
 * EPC模块的路由
 */
public class EpcRoute {

    public static final String BRIDGE = "/epc/bridge";
    public static final String BRAND_COMMON_USE = "/epc/brandCommonUse";
    public static final String BRAND_SEARCH = "/epc/brandSearch";
    public static final String BRAND_LIST = "/epc/brandList";
    public static final String VEHICLE_CONFIG = "/epc/vehicleConfig";
    public static final String STRUCTURE_TREE = "/epc/structureTree";
    public static final String MULTI_VEHICLE_MODEL = "/epc/multiVehicleModel";
    public static final String IMAGE_PART = "/epc/imagePart";
    public static final String VEHICLE_AND_PART_CHECK = "/epc/vehicleAndPartCheck";
    public static final String PART_CHECK_LIST = "/epc/partCheckList";
    public static final String PART_CHECK_DETAIL = "/epc/partCheckDetail";
    public static final String PART_CHECK = "/epc/partCheck";
    public static final String SERVICE = "/epc/service";
    public static final String SERVICE_CENTER = "/epc/serviceCenter";
    public static final String MORE_HISTORY = "/epc/moreHistory";


    /**
     * 启动桥
     */
    public static Postcard startBridge(String routePath) {
        return ARouter.getInstance().build(BRIDGE)
                .withString("routePath", routePath);
    }

    /**
     * Mutates the passed query by setting its M8 URL, chosen by isTest, before attaching it, so
     * m8Query must not be null and the caller's object sees the change.
     */
    public static Postcard startBridge(String routePath, EpcM8Query m8Query, boolean isTest) {
        m8Query.setM8Url(UrlConstants.getM8Url(isTest));
        return ARouter.getInstance()
                .build(BRIDGE)
                .withSerializable("EpcM8Query", m8Query)
                .withString("routePath", routePath);
    }

    /**
     * Unlike the overloads above, this one navigates right away instead of returning a Postcard.
     */
    public static void startBridge(String routePath, String userName, long userId,
                                   long corpId, String corpName, String url, String carNo,
                                   String vin, String mobile, String userPhone) {
        ARouter.getInstance().build(BRIDGE).navigation();
    }
}
