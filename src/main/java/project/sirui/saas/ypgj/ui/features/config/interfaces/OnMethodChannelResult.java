/*
 * Callback for the config channel call: success gets the message and parsed bean, failure an
 * ErrorInfo.
 */
package project.sirui.saas.ypgj.ui.features.config.interfaces;

import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.features.config.entity.ConfigBean;

public interface OnMethodChannelResult {
    void onSuccess(String message, ConfigBean data);

    void onError(ErrorInfo<ConfigBean> error);
}
