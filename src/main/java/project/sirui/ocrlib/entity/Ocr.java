/*
 * Carries one recognised VIN, read only through getVin.
 */
package project.sirui.ocrlib.entity;

/**
 * VIN码识别结果
 */
public class Ocr {

    private String vin;

    public String getVin() {
        return vin;
    }
}
