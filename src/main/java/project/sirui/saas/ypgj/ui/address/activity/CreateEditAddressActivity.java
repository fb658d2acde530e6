/*
 * One screen both creates and edits a delivery address, and the mode comes from an int extra that
 * is read before any view is filled. In edit mode the passed Address fills the form and sets the
 * selected area id. The area picker dialog later replaces that id and the region text. Saving
 * first validates the form, then builds one parameter map that the create call and the update call
 * share. On server success the screen returns RESULT_OK and closes.
 */
package project.sirui.saas.ypgj.ui.address.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;

import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.AddressPickerDialog;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.address.entity.Address;
import project.sirui.saas.ypgj.ui.address.entity.CreateAddress;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.utils.ValidUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.ClearLinearLayout;
import project.sirui.saas.ypgj.widget.commonui.SwitchButton;

/**
 * 新建/编辑收货地址界面
 * <p></p>
 */
public class CreateEditAddressActivity extends BaseTitleActivity {

  /**
   * FROM_KEY carries one of these two values. If it carries any other value, pressing save
   * validates the form and then sends nothing.
   */
  public static final int FROM_CREATE = 0, FROM_EDIT = 1;
  public static final String FROM_KEY = "fromKey", ADDRESS = "Address";
  private ClearEditText et_name, et_phone, et_address_detail;
  private ClearLinearLayout cll_address;
  private SwitchButton sb_default;
  private Button bt_save;
  private AddressPickerDialog addressPickerDialog;
  /**
   * This is the area id sent as "areaId". It stays 0 until the edit prefill or the picker sets it.
   * Validation checks the region text, not this id.
   */
  private long mSelectedId;
  private int mFromKey;
  private Address mAddress;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_edit_address);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    // This must run before initDatas(), because initDatas() reads mFromKey and mAddress.
    getIntentData();
    setTitleText("新建地址");
    setLeftBtn(R.drawable.ic_back);
    setTitleTextColor(R.color.colorText1);
    setTitleBarBackground(R.color.colorWhite);
    initViews();
    initDatas();
    initListener();
  }

  @Override
  protected void setStatusBar() {
    ImmersionBar.with(this)
        .statusBarColor(R.color.colorWhite)
        .statusBarDarkFont(true)
        .init();
  }


  private void getIntentData() {
    // When the extra is missing, the screen falls back to create mode.
    mFromKey = getIntent().getIntExtra(FROM_KEY, FROM_CREATE);
    if (mFromKey == FROM_EDIT) {
      // The Address is read only in edit mode. In create mode mAddress stays null, and only the
      // edit-mode paths use it.
      mAddress = (Address) getIntent().getSerializableExtra(ADDRESS);
    }
  }

  private void initViews() {
    et_name = findViewById(R.id.et_name);
    et_phone = findViewById(R.id.et_phone);
    cll_address = findViewById(R.id.cll_address);
    et_address_detail = findViewById(R.id.et_address_detail);
    sb_default = findViewById(R.id.sb_default);
    bt_save = findViewById(R.id.bt_save);
  }

  private void initDatas() {
    if (mFromKey == FROM_EDIT) {
      Address address = mAddress;
      et_name.setText(address.getReceiver());
      et_phone.setText(address.getPhone());
      // The region text joins province, city and area with "/", so three names show as "A/B/C".
      cll_address.setText(UiHelper.setSpace("/",
          new String[]{address.getProvinceName(), address.getCityName(), address.getAreaName()}));
      et_address_detail.setText(address.getAddress());
      sb_default.setChecked(address.isDefault());
      // Setting the id here lets the picker open on the current area, and lets an unchanged save
      // keep that area.
      mSelectedId = address.getAreaId();
    }
  }

  private void initListener() {
    //所属区域
    cll_address.setOnClickListener((v, which) -> showAddressPickerDialog());
    //保存
    bt_save.setOnClickListener(v -> {
      if (isValidPass()) {
        if (mFromKey == FROM_CREATE) {
          httpCreateAddress();
        } else if (mFromKey == FROM_EDIT) {
          httpUpdateAddress();
        }
      }
    });
  }

  private void showAddressPickerDialog() {
    // The dialog and its listener are built once and then reused on later clicks.
    if (addressPickerDialog == null) {
      addressPickerDialog = new AddressPickerDialog(this);
      addressPickerDialog.setOnSelectedListener((dialog, names, ids) -> {
        dialog.dismiss();
        // Only the last id is kept. For a province → city → area choice, that is the area id.
        mSelectedId = ids.get(ids.size() - 1);
        // The picked names are joined with no separator, while the edit prefill joins them with
        // "/".
        cll_address.setText(UiHelper.setSpace("", names));
      });
    }
    // The current id is applied again on every show, so the picker reflects the last choice or the
    // prefilled area.
    addressPickerDialog.setSelectedId(mSelectedId);
    addressPickerDialog.show();
  }

  private boolean isValidPass() {
    String name = this.et_name.getText().toString().trim();
    // The phone is not trimmed, unlike the name and the detail, so any surrounding spaces reach
    // both the check and the request.
    String phone = this.et_phone.getText().toString();
    String address = this.cll_address.getText().toString();
    String addressDetail = this.et_address_detail.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      showToast("请输入收货人");
      return false;
    }
    if (TextUtils.isEmpty(phone)) {
      showToast("请输入联系电话");
      return false;
    } else if (!ValidUtils.checkPhoneNumber(phone)) {
      return false;
    }
    // This text is filled only by the edit prefill or by a picker selection.
    if (TextUtils.isEmpty(address)) {
      showToast("请选择所属区域");
      return false;
    }
    if (TextUtils.isEmpty(addressDetail)) {
      showToast("请输入详细地址");
      return false;
    }
    return true;
  }

  /**
   * The fields are read again here, with the same trimming rules as isValidPass(), and then paired
   * with mSelectedId and the switch state.
   */
  private Map<String, Object> getAddressParams() {
    String name = this.et_name.getText().toString().trim();
    String phone = this.et_phone.getText().toString();
    String addressDetail = this.et_address_detail.getText().toString().trim();
    Map<String, Object> map = new HashMap<>();
    map.put("receiver", name);
    map.put("phone", phone);
    map.put("areaId", mSelectedId);
    map.put("address", addressDetail);
    map.put("isDefault", sb_default.isChecked());
    return map;
  }

  private void httpCreateAddress() {
    HttpManager.createAddress(getAddressParams())
        .subscribe(new ApiDataSubscriber<CreateAddress>(this) {
          @Override
          protected void onSuccess(String message, CreateAddress data) {
            showToast("保存成功");
            setResult(RESULT_OK);
            finish();
          }
        });
  }

  private void httpUpdateAddress() {
    Map<String, Object> params = getAddressParams();
    // The address id goes both into the body map and into the first argument of the update call.
    params.put("id", mAddress.getId());
    HttpManager.updateAddress(mAddress.getId(), params)
        .subscribe(new ApiDataSubscriber<Object>(this) {
          @Override
          protected void onSuccess(String message, Object data) {
            showToast("编辑成功");
            setResult(RESULT_OK);
            finish();
          }
        });
  }
}
