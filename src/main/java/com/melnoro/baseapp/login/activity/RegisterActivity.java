/*
 * Collects registration details: nickname, password, area as a province and then a city, birth
 * year and gender. It also takes an optional openId passed in the intent. The pickers are built
 * once in onCreate. Area choice goes through two server lookups, level "1" for provinces and then
 * level "2" for the chosen province's cities, and each list is kept so a picked index maps back to
 * an Area. "Next" validates the fields in a fixed order, packs them into a fresh RegisterInfo,
 * hands it to the payment-code screen and closes this one.
 */
package com.melnoro.baseapp.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.bean.Area;
import com.melnoro.baseapp.common.util.RegexUtil;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.login.mode.RegisterInfo;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class RegisterActivity extends BaseMCVActivity {
    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.civ_name)
    CustomInputView civName;
    @BindView(R.id.layoutNameErrorMsg)
    LinearLayout layoutNameErrorMsg;
    @BindView(R.id.civ_password)
    CustomInputView civPassword;
    @BindView(R.id.layoutPasswordErrorMsg)
    LinearLayout layoutPasswordErrorMsg;
    @BindView(R.id.civ_area)
    CustomInputView civArea;
    @BindView(R.id.civ_birthday)
    CustomInputView civBirthday;
    @BindView(R.id.civ_gender)
    CustomInputView civGender;
    @BindView(R.id.tv_next)
    TextView tvNext;
    OptionsPickerView provincePickerView;
    OptionsPickerView cityPickerView;
    OptionsPickerView genderPickerView;
    TimePickerView yearPickerView;
    /**
     * Both are null until chosen. Choosing a new province clears city, which makes the area check
     * on "Next" fail until a city is picked again.
     */
    Area province, city;
    List<Area> provinces, cities;
    RegisterInfo registerInfo;
    /**
     * Stays null when the intent has no "openId" extra; then RegisterInfo is sent without one.
     */
    String openId;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_register;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null){
            openId = intent.getStringExtra("openId");
        }
        // The view has zero height, so only its top margin, the status bar height, takes up space
        // and shifts the layout below the status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.topMargin = getStatusBarHeight(getContext());
        vStatusBar.setLayoutParams(params);
        // Choosing a province immediately loads and shows its cities, so a city can only be picked
        // after a province. The city of an earlier province is dropped.
        provincePickerView = new OptionsPickerView.Builder(getContext(), (options1, options2, options3, v) -> {
            province = provinces.get(options1);
            city = null;
            showCity();
        }).build();
        cityPickerView = new OptionsPickerView.Builder(getContext(), (options1, options2, options3, v) -> {
            city = cities.get(options1);
            // For a province named "A" and a city named "B" the field reads "A - B"; the codes,
            // not this text, are what get submitted.
            civArea.setContent(province.getName() + " - " + city.getName());
        }).build();
        genderPickerView = new OptionsPickerView.Builder(getContext(), (options1, option2, options3, v) -> {
            // Index 0 is the first entry of the list set just below, so the label stored matches
            // the one shown.
            civGender.setContent(options1 == 0 ? "男" : "女");
        }).build();
        genderPickerView.setPicker(Arrays.asList("男", "女"));
        yearPickerView = new TimePickerView.Builder(getContext(), (date, view) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            civBirthday.setContent("" + calendar.get(Calendar.YEAR));
        }).setType(new boolean[]{true, false, false, false, false, false}).build();
        initInputView();
    }


    @OnClick({R.id.civ_area, R.id.civ_birthday, R.id.civ_gender, R.id.tv_login, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.civ_area:
                showProvince();
                break;
            case R.id.civ_birthday:
                yearPickerView.show();
                break;
            case R.id.civ_gender:
                genderPickerView.show();
                break;
            case R.id.tv_login:
                Router.openLoginActivity(getContext());
                finish();
                break;
            case R.id.tv_next:
                // A new object for each press, so nothing from a rejected earlier attempt carries
                // over.
                registerInfo = new RegisterInfo();
                // The name row appears for an empty name or one that RegexUtil flags as special
                // characters. Editing the name hides it again through the watcher in
                // initInputView.
                if (TextUtils.isEmpty(civName.getContent()) || RegexUtil.isSpecialChar(civName.getContent())) {
                    layoutNameErrorMsg.setVisibility(View.VISIBLE);
                    return;
                }
                // A password must be non-empty, free of flagged characters and at least 6 long;
                // for example "abc12" has 5 characters and is rejected.
                if (TextUtils.isEmpty(civPassword.getContent()) || RegexUtil.isSpecialChar(civPassword.getContent()) || civPassword.getContent().length() < 6) {
                    layoutPasswordErrorMsg.setVisibility(View.VISIBLE);
                    return;
                }
                // Catches a province picked with no city yet, because choosing a province resets
                // city.
                if (city == null || province == null) {
                    ToastUtil.showShort(getContext(), "请选择地区");
                    return;
                }
                if (TextUtils.isEmpty(civBirthday.getContent())) {
                    ToastUtil.showShort(getContext(), "请选择出生年份");
                    return;
                }
                if (TextUtils.isEmpty(civGender.getContent())) {
                    ToastUtil.showShort(getContext(), "请选择性别");
                    return;
                }
                if(!TextUtils.isEmpty(openId)){
                    registerInfo.setOpenId(openId);
                }
                registerInfo.setBirthYear(Integer.valueOf(civBirthday.getContent()));
                registerInfo.setCityCode(city.getCode());
                registerInfo.setProvinceCode(province.getCode());
                registerInfo.setNickName(civName.getContent());
                registerInfo.setLoginPassword(civPassword.getContent());
                // Maps the displayed label to the value sent: the first gender option becomes
                // "MALE" and anything else becomes "FEMALE".
                registerInfo.setSex(civGender.getContent().equals("男") ? "MALE" : "FEMALE");
                Router.openSetPaymentCodeActivity(getContext(), registerInfo);
                // Closing here means going back from the next screen does not return to this form.
                finish();
                break;
        }
    }

    /**
     * Each field's error row hides after any edit, so a message shown by "Next" lasts only until
     * the user types.
     */
    private void initInputView() {
        civName.setTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                layoutNameErrorMsg.setVisibility(View.GONE);
            }
        });
        civPassword.setTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                layoutPasswordErrorMsg.setVisibility(View.GONE);
            }
        });

    }

    CommonModule commonModule = new CommonModuleImpl();

    private void showProvince() {
        // Level "1" with no parent code requests the top-level list. It is saved in provinces so
        // the picker's index can be resolved in the province callback.
        commonModule.getProvince("1", null, new BaseObserver<BaseJson<List<Area>, Object, Object>>() {
            @Override
            public void result(BaseJson baseJson) {
                super.result(baseJson);
                provinces = (List<Area>) baseJson.getData();
                provincePickerView.setPicker((List<Area>) baseJson.getData());
                provincePickerView.show();
            }
        });
    }

    private void showCity() {
        // The numeric province code is turned into a string by concatenation and sent as the
        // parent of the level "2" lookup.
        commonModule.getProvince("2", province.getCode() + "", new BaseObserver<BaseJson<List<Area>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Area>, Object, Object> baseJson) {
                super.result(baseJson);
                cities = baseJson.getData();
                // The picker is refilled on each province choice, so it always lists the cities of
                // the most recent province.
                cityPickerView.setPicker(baseJson.getData());
                cityPickerView.show();
            }
        });
    }
}
