/*
 * Copies the keyword string from a PartCheckActivity's launch intent into its mKeyword field when
 * ARouter injects that activity.
 */
package project.sirui.epclib.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PartCheckActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PartCheckActivity substitute = (PartCheckActivity)target;
    // If there is no extras bundle or no KEYWORD entry, mKeyword keeps whatever value it already
    // held.
    substitute.mKeyword = substitute.getIntent().getExtras() == null ? substitute.mKeyword : substitute.getIntent().getExtras().getString(PartCheckActivity.KEYWORD, substitute.mKeyword);
  }
}
