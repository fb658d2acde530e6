/*
 * Holds request codes and shared-preference key names for the epc module. One key is not fixed; it
 * is built at call time from the stored phone number.
 */
package project.sirui.epclib.constant;

import project.sirui.commonlib.utils.SPUtils;

/**
 * Description epc模块常量
 */
public class EpcConstants {
	/**
	 * The request codes run one after another from 16000 to 16004, so each returned result can be
	 * matched to the scan or selection that started it.
	 */
	public static class RequestCode {
		/**
		 * 刷新品牌列表
		 */
		public static final int REFRESH_BRAND_LIST = 16000;
		/**
		 * 选择更多历史车型
		 */
		public static final int MORE_HISTORY_CHOOSE = 16001;
		/**
		 * 扫描全部
		 */
		public static final int SCAN_ALL = 16002;
		/**
		 * 扫描车牌
		 */
		public static final int SCAN_PLATE = 16003;
		/**
		 * 扫描车vin
		 */
		public static final int SCAN_VIN = 16004;
	}

	public static class SPKey {
		/**
		 * 筛选 vin
		 */
		public static final String VIN_FILTER = "epc_vin_filter";

		/**
		 * 非完整图点击提示
		 */
		public static String getIsNotImagePartClickTip() {
			// The key is rebuilt on every call by putting the current phone value in front, so
			// each stored phone keeps its own flag for this tip.
			return getPhone() + "is_not_image_part_click_tip";
		}

		/**
		 * 手机号
		 */
		private static String getPhone() {
			return SPUtils.getString("phone");
		}
	}
}
