/*
 * Saves a ConfigBean through SPUtils under the key "configBean" and reads its Conf back from the
 * same key.
 */
package project.sirui.commonlib.features.config;

import project.sirui.commonlib.features.config.entity.ConfigBean;
import project.sirui.commonlib.utils.SPUtils;

/**
 * 类功能描述： fl的配置信息
 */
public class FlutterManager {


	/**
	 * Must run before getConfig, which reads the same key.
	 */
	public static void putConfig(ConfigBean bean) {
		SPUtils.put("configBean", bean);
	}

	/**
	 * 获取配置信息
	 * @return 配置信息
	 */
	public static ConfigBean.Conf getConfig() {
		// getConf is called on the loaded bean without a null check, so a bean must have been
		// stored first.
		ConfigBean bean = SPUtils.getObject("configBean", ConfigBean.class);
		return bean.getConf();
	}

}
