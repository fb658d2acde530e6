/*
 * Copies the VIN string from a MultiVehicleModelActivity's launch intent into its mVin field when
 * ARouter injects that activity.
 */
package project.sirui.epclib.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MultiVehicleModelActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MultiVehicleModelActivity substitute = (MultiVehicleModelActivity)target;
    // If there is no extras bundle or no entry under VIN, mVin keeps the value it already held.
    substitute.mVin = substitute.getIntent().getExtras() == null ? substitute.mVin : substitute.getIntent().getExtras().getString(MultiVehicleModelActivity.VIN, substitute.mVin);
  }
}
