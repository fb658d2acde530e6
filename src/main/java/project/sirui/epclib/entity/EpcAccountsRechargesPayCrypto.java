/*
 * A read-only pair with no setters, read only through its two getters.
 */
package project.sirui.epclib.entity;

/**
 * 小程序支付下单结果：code 用于查询结果，path 为小程序页面路径
 */
public class EpcAccountsRechargesPayCrypto {

    private String code;
    private String path;

    public String getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }
}
