/*
 * Lets the user create or edit a delivery address: an Address passed in the intent pre-fills the
 * four input fields, tapping the region field walks through three chained pickers that fetch
 * provinces, then cities, then areas, and the action-bar button checks the fields and submits. The
 * fetched lists and the chosen Area objects live in fields shared between the fetch callbacks and
 * the picker callbacks, so a picker only ever indexes the list its own fetch stored. On submit, an
 * address with an id is sent as an update and one without as an add. A successful reply closes the
 * screen, and a list-refresh event is published in either case.
 */
package com.melnoro.baseapp.address.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.address.entity.Address;
import com.melnoro.baseapp.address.entity.AddressSubmit;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.bean.Area;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.util.SoftInputUtil;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.module.user.UserModule;
import com.melnoro.baseapp.module.user.UserModuleImpl;

import java.util.List;

public class AddressEditActivity extends BaseMCVActivity {
    @BindView(R.id.civ_receiver_name)
    CustomInputView civReceiverName;
    @BindView(R.id.civ_receiver_phone)
    CustomInputView civReceiverPhone;
    @BindView(R.id.civ_receiver_address)
    CustomInputView civReceiverAddress;
    @BindView(R.id.civ_receiver_address_desc)
    CustomInputView civReceiverAddressDesc;

    /**
     * Network modules: userModule saves the address and commonModule fetches the region lists for
     * the pickers.
     */
    UserModule userModule = new UserModuleImpl();
    CommonModule commonModule = new CommonModuleImpl();
    OptionsPickerView provincePickerView;
    OptionsPickerView cityPickerView;
    OptionsPickerView areaPickerView;
    /**
     * Lists from the latest successful fetch at each level; each picker callback looks up the
     * picked position in its list, so a list must hold exactly what its picker was last given.
     */
    List<Area> provinces;
    List<Area> cities;
    List<Area> areas;
    /**
     * Current picks; a null lower level means it has not been chosen since its parent changed, and
     * ids are written on submit only when all three are set.
     */
    Area province;
    Area city;
    Area area;
    /**
     * The address being edited, taken from the intent, or null for a new one; onFunctionClick
     * creates it when null, and its id decides between update and add.
     */
    Address address;

    @Override
    protected int getLayoutId() {
        return R.layout.address_activity_edit;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        setFunctionText("保存");
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        // Pre-fills only the text fields, leaving province, city and area null, so an edit that
        // never reopens the pickers keeps whatever region ids the passed Address already holds.
        getIntentData();

        // The three pickers form a chain: choosing a province loads the cities, and choosing a
        // city loads the areas. Each callback indexes the list stored by the fetch that filled its
        // picker, and drops the choices below it, which belonged to the previous pick.
        provincePickerView = new OptionsPickerView.Builder(getContext(), (options1, options2, options3, v) -> {
            province = provinces.get(options1);
            city = null;
            area = null;
            showCity();
        }).build();

        cityPickerView = new OptionsPickerView.Builder(getContext(), (options1, options2, options3, v) -> {
            city = cities.get(options1);
            area = null;
            showArea();
        }).build();

        areaPickerView = new OptionsPickerView.Builder(getContext(), (options1, options2, options3, v) -> {
            area = areas.get(options1);
            // Only the displayed text changes here; the ids are copied from province, city and
            // area when the form is submitted.
            civReceiverAddress.setContent(province.getName() + " - " + city.getName() + " - " + area.getName());
        }).build();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            address = (Address) intent.getSerializableExtra("address");
            if (address != null) {
                civReceiverName.setContent(address.getName());
                civReceiverPhone.setContent(address.getPhone());
                // Shows the region as three names joined by " - ", the same format the area picker
                // writes, so both paths fill the region field the same way.
                civReceiverAddress.setContent(address.getProvince() + " - " + address.getCity() + " - " + address.getArea());
                civReceiverAddressDesc.setContent(address.getFullAddress());
            }
        }
    }

    @Override
    public void onFunctionClick() {
        // The checks run in field order and stop at the first empty field, so each tap shows at
        // most one toast.
        super.onFunctionClick();
        if (TextUtils.isEmpty(civReceiverName.getContent())) {
            ToastUtil.showShort(getContext(), "请输入收件人姓名");
            return;
        }
        if (TextUtils.isEmpty(civReceiverPhone.getContent())) {
            ToastUtil.showShort(getContext(), "请输入收件人联系方式");
            return;
        }
        if (TextUtils.isEmpty(civReceiverAddress.getContent())) {
            ToastUtil.showShort(getContext(), "请选择省/市/县（区）");
            return;
        }
        if (TextUtils.isEmpty(civReceiverAddressDesc.getContent())) {
            ToastUtil.showShort(getContext(), "请输入详细地址信息");
            return;
        }

        if (address == null) {
            address = new Address();
        }

        // Ids are overwritten only after a full province-city-area chain has been picked. Example:
        // picking a province and then cancelling the city picker leaves city and area null, so the
        // address keeps its earlier ids.
        if (province != null && city != null && area != null) {
            address.setProvinceId((long) province.getCode());
            address.setCityId((long) city.getCode());
            address.setAreaId((long) area.getCode());
        }

        address.setFullAddress(civReceiverAddressDesc.getContent());
        address.setName(civReceiverName.getContent());
        address.setPhone(civReceiverPhone.getContent());

        addOrUpdateAddress(address);
    }

    /**
     * Routes by id: a non-null id means the server already has the record and it is updated;
     * otherwise it is added. A null address does nothing.
     */
    public void addOrUpdateAddress(Address address) {
        if (address == null) {
            return;
        }

        AddressSubmit submit = new AddressSubmit(address);

        if (address.getId() != null) {
            userModule.addressUpdate(submit, new BaseObserver<BaseJson>() {
                @Override
                public void result(BaseJson json) {
                    super.result(json);
                    // On success the screen closes. The server message is toasted and the refresh
                    // event fired whatever the code, so the list screen also reloads after a
                    // failed save.
                    if (json.getCode() == BaseJson.CODE_OK) {
                        ToastUtil.showShort(getContext(), "修改成功");
                        finish();
                    }
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_REFRESH_ADDRESS_LIST);
                    ToastUtil.showShort(getContext(), json.getMessage());
                }
            });
        } else {
            userModule.addressAdd(submit, new BaseObserver<BaseJson>() {
                @Override
                public void result(BaseJson json) {
                    super.result(json);
                    if (json.getCode() == BaseJson.CODE_OK) {
                        ToastUtil.showShort(getContext(), "添加成功");
                        finish();
                    }
                    ToastUtil.showShort(getContext(), json.getMessage());
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_REFRESH_ADDRESS_LIST);
                }
            });
        }
    }

    @OnClick(R.id.civ_receiver_address)
    public void onClick() {
        // Hides the keyboard first so that it does not stay open over the picker.
        SoftInputUtil.hideSoftKeyboard(getContext(), getWindow().getCurrentFocus());
        showProvince();
    }

    private void showProvince() {
        // The top level sends no parent code; each lower level sends the code of the pick above
        // it, as showCity and showArea do.
        commonModule.getProvince("1", null, new BaseObserver<BaseJson<List<Area>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Area>, Object, Object> json) {
                super.result(json);
                if (json.getCode() == BaseJson.CODE_OK) {
                    // Stored before the picker is filled, because the province callback looks up
                    // the picked position in this list.
                    provinces = json.getData();
                    provincePickerView.setPicker(json.getData());
                    provincePickerView.show();
                }
                // The message is toasted on success and failure alike; the picker opens only on
                // success.
                ToastUtil.showShort(getContext(), json.getMessage());
            }
        });
    }

    private void showCity() {
        // Only the province callback calls this, so province is set here; its code is turned into
        // a string by appending an empty string.
        commonModule.getProvince("2", province.getCode() + "", new BaseObserver<BaseJson<List<Area>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Area>, Object, Object> json) {
                super.result(json);
                if (json.getCode() == BaseJson.CODE_OK) {
                    cities = json.getData();
                    cityPickerView.setPicker(json.getData());
                    cityPickerView.show();
                }
                ToastUtil.showShort(getContext(), json.getMessage());
            }
        });
    }

    private void showArea() {
        // Only the city callback calls this, so city is set and its code becomes the parent for
        // the area request.
        commonModule.getProvince("3", city.getCode() + "", new BaseObserver<BaseJson<List<Area>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Area>, Object, Object> json) {
                super.result(json);
                if (json.getCode() == BaseJson.CODE_OK) {
                    areas = json.getData();
                    // Passes the stored field, the same list the area callback reads, so the
                    // picked position always matches a list entry.
                    areaPickerView.setPicker(areas);
                    areaPickerView.show();
                }
                ToastUtil.showShort(getContext(), json.getMessage());
            }
        });
    }
}
