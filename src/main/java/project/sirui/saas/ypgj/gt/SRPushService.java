/*
 * Empty subclass of the push SDK's PushService, adding no behaviour.
 */
package project.sirui.saas.ypgj.gt;

import com.igexin.sdk.PushService;

public class SRPushService extends PushService {
}
