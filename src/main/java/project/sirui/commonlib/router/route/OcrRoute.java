/*
 * Holds the ARouter path for the OCR module's car-scanning screen.
 */
package project.sirui.commonlib.router.route;

/**
 * OCR模块的路由
 */
public class OcrRoute {
    public static final String SCAN_CAR = "/ocr/scanCar";
}
