/*
 * Holds request media types and base addresses. init assigns three static base URLs to QA hosts,
 * and they stay null until it runs. getErp picks the ERP address at call time, from the stored
 * config in SaaS mode or from the stored EpcM8Query in M8 mode, and otherwise returns an empty
 * string. getM8Url chooses between two fixed partner hosts by a flag.
 */
package project.sirui.commonlib.net.api;

import project.sirui.commonlib.entity.EpcM8Query;
import project.sirui.commonlib.features.config.FlutterManager;
import project.sirui.commonlib.utils.AppUtils;
import project.sirui.commonlib.utils.SPUtils;

/**
 * 类功能：API常量
 */
public class UrlConstants {
	/**
	 * Content type strings for JSON bodies and for plain-text bodies.
	 */
	public static final String MEDIA_TYPE1 = "application/json; charset=utf-8";
	public static final String MEDIA_TYPE2 = "text/plain; charset=utf-8";

	/**
	 * erp接口根地址
	 */
	public static String url_erp;
	/**
	 * erp的h5地址相关
	 */
	public static String url_h5;
	/**
	 * 新零售的（m8）地址
	 */
	public static String url_erp_m8;

	/**
	 * 初始化接口地址
	 */
	public static void init() {
		// Each call overwrites all three fields; before any call they are null.
		url_erp = "https://erp-qa.sample-erp.example/api";
		url_h5 = "https://erp.qa.sample-erp.example";
		url_erp_m8 = "https://partners-qa.sample-erp.example/api";
	}



	/**
	 * 获取ERP的url
	 *
	 * @return ERP的url
	 */
	public static String getErp() {
		// SaaS is checked first, so when both modes are true the stored config wins over the M8
		// query.
		if (AppUtils.isSaas()) {
			return FlutterManager.getConfig().getBackServices().getErp();
		}
		if (AppUtils.isM8()) {
			// Uses the EpcM8Query saved under "common_m8_query" without a null check, so it must
			// already be stored.
			return SPUtils.getObject("common_m8_query", EpcM8Query.class).getM8Url();
		}
		// When neither mode applies, the result is an empty string, not url_erp.
		return "";

	}

	public static String getM8Url(boolean flag) {
		// true selects the partners host without the qa suffix; false selects the same QA host
		// that init assigns to url_erp_m8.
		if (flag) {
			return "https://partners.sample-erp.example/api";
		}
		return "https://partners-qa.sample-erp.example/api";
	}


	/*
	 * 连接地址的键
	 *******************************************************************************
	 */
	public static final String URL_FLAG = "url_flag";
	/**
	 * 代表ERP类
	 */
	public static final String URL_FLAG_ERP = "erp";

}
