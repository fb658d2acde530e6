/*
 * Fills PartCheckListActivity's mKeyword from the launching Intent's "keyword" extra when the
 * routing library injects the activity; with no extras, or no such key, the field keeps its
 * current value.
 */
package project.sirui.epclib.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PartCheckListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PartCheckListActivity substitute = (PartCheckListActivity)target;
    substitute.mKeyword = substitute.getIntent().getExtras() == null ? substitute.mKeyword : substitute.getIntent().getExtras().getString("keyword", substitute.mKeyword);
  }
}
