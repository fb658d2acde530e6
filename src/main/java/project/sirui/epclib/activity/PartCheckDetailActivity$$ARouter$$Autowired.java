/*
 * Sets a PartCheckDetailActivity's mData from the serializable LocalPartDetail in its launch
 * intent when ARouter injects that activity.
 */
package project.sirui.epclib.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import project.sirui.epclib.entity.LocalPartDetail;

public class PartCheckDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PartCheckDetailActivity substitute = (PartCheckDetailActivity)target;
    // Unlike a string field, this is assigned without a fallback. A missing extra sets mData to
    // null, and an extra of another type fails the cast.
    substitute.mData = (LocalPartDetail) substitute.getIntent().getSerializableExtra(PartCheckDetailActivity.LOCAL_PART_DETAIL);
  }
}
