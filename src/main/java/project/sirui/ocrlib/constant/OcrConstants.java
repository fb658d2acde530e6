/*
 * Integer request codes that tell apart camera, photo album and scan results (all, plate, VIN)
 * when they come back.
 */
package project.sirui.ocrlib.constant;

/**
 * 功能：Ocr常量类
 */
public class OcrConstants {

    public static class RequestCode {
        public static final int CAMERA = 26000;     // 相机
        public static final int PHOTO = 26001;      // 相册
        public static final int SCAN_ALL = 26002;    // 所有
        public static final int SCAN_PLATE = 26003; // 识别车牌
        public static final int SCAN_VIN = 26004;   // 识别车架号
    }
}
