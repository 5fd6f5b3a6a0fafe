/*
 * Shows the signed-in user's profile (avatar, name, gender, birth year, province and city) and
 * lets each part be edited in place before one save. onCreate loads the cached user data, builds
 * the dialogs and pickers, then fills the rows. Row clicks open those dialogs, which write the
 * choice only into the row text views or into the province and city fields. onFunctionClick first
 * uploads a cropped avatar if one was picked. Only when that upload reports success, or when there
 * is no new avatar, does it copy the row texts back into the shared userInfoData and send it. The
 * cropped image sits in tempAvatarFile until the activity is destroyed.
 */
package com.melnoro.baseapp.personal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.common.io.ByteStreams;
import com.google.common.io.Files;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.bean.Area;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.module.user.UserModule;
import com.melnoro.baseapp.module.user.UserModuleImpl;
import com.melnoro.baseapp.personal.entity.EditUserInfo;
import com.melnoro.baseapp.personal.entity.UploadResult;
import com.melnoro.baseapp.personal.entity.UserInfoData;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 个人资料
 */
public class PersonInfoActivity extends BaseMCVActivity {

    /**
     * 统一弹出图片处理，及图片裁剪
     */
    ImagePicker imagePicker = new ImagePicker();
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.rl_gender)
    RelativeLayout rlGender;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.rl_year)
    RelativeLayout rlYear;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.rl_city)
    RelativeLayout rlCity;

    CommonModule commonModule = new CommonModuleImpl();

    UserModule userModule = new UserModuleImpl();

    /**
     * Profile data loaded in onCreate. The dialogs read from it, and uploadImage and saveUserInfo
     * write the edited values back into it before it is sent.
     */
    UserInfoData userInfoData;
    /**
     * 输入姓名的dialog
     */
    AlertView inputNameDialog;
    /**
     * 性别选择的dialog
     */
    AlertView selGenderDialog;
    TimePickerView yearPickerView;
    OptionsPickerView provincePickerView;
    OptionsPickerView cityPickerView;

    /**
     * Lists last loaded for the province and city pickers. The picker callbacks index into them
     * with the chosen position, so each list must be the one the picker is showing.
     */
    List<Area> provinces;
    List<Area> cities;

    /**
     * Set only by the picker callbacks. Both stay null until the user picks a province and then a
     * city.
     */
    Area province;
    Area city;
    /**
     * 输入姓名的input
     */
    EditText inputName;

    /**
     * 用于存储裁剪后的图片
     */
    File tempAvatarFile;
    /**
     * 是否编辑了头像
     */
    boolean isEditAvatar;

    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity_person_info;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed path on external storage. saveTempAvatar overwrites it with each cropped image,
        // uploadImage sends it, and onDestroy deletes it.
        tempAvatarFile = new File(Environment.getExternalStorageDirectory().getPath() + "/yq_tempAvatar.png");
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        setFunctionText("保存");
        setBackImg(R.mipmap.close);
        imgAvatar.setDrawingCacheEnabled(true);
        // Loaded before createDialog and setData because both read it; for example, the name input
        // is prefilled from it.
        userInfoData = UserInfo.getUserInfoData();
        createDialog();
        setData();
    }

    private void setData() {
        tvCity.setText(userInfoData.getProvince() + " - " + userInfoData.getCity());
        // The stored birthday is a full timestamp, but only its year is shown: "1990-05-12
        // 08:00:00" gives "1990". If parsing fails, the stack trace is printed and the year row
        // keeps its layout text.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(simpleDateFormat.parse(userInfoData.getBirthday()));
            tvYear.setText(calendar.get(Calendar.YEAR) + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Any sex value other than "MALE", null included, shows as 女. saveUserInfo maps the text
        // back the same way.
        tvGender.setText("MALE".equals(userInfoData.getSex()) ? "男" : "女");
        tvName.setText(userInfoData.getRealName());
        ImageLoader.loadCircle(imgAvatar, userInfoData.getAvatar());
    }

    private void createDialog() {
        //创建输入姓名的dialog
        inputNameDialog = new AlertView("请输入姓名",
                null,
                "取消",
                null,
                new String[]{"完成"},
                this,
                AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        Logger.d(o);
                        // A position of -1 is ignored, so only the 完成 button copies the text. An
                        // empty entry leaves the shown name unchanged.
                        if (position != -1) {
                            // 完成
                            if (!TextUtils.isEmpty(inputName.getText())) {
                                tvName.setText(inputName.getText());
                            }
                        }
                    }
                });
        // The input is built once here and attached to the dialog. onViewClicked refills it with
        // the stored real name each time the dialog opens.
        inputName = new EditText(getContext());
        inputName.setText(userInfoData.getRealName());
        inputName.setBackground(null);
        inputName.setHint("请输入姓名");
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtil.dpToPx(getContext(), 20);
        layoutParams.rightMargin = DensityUtil.dpToPx(getContext(), 20);
        inputName.setLayoutParams(layoutParams);
        inputNameDialog.addExtView(inputName);
        // 性别
        selGenderDialog = new AlertView("选择性别",
                null,
                "取消",
                null,
                new String[]{"男", "女"},
                getContext(),
                AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is 男 and 1 is 女, matching the order of the button array. The
                        // sheet is dismissed explicitly after a choice.
                        if (position != -1) {
                            tvGender.setText(position == 0 ? "男" : "女");
                            selGenderDialog.dismiss();
                        }
                    }
                });
        // 年份选择器
        yearPickerView = new TimePickerView.Builder(getContext(), (date, v) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            tvYear.setText(calendar.get(Calendar.YEAR) + "");
        }).setType(new boolean[]{true, false, false, false, false, false}).build();

        // 省份选择器
        provincePickerView = new OptionsPickerView.Builder(getContext(), (options1, option2, options3, v) -> {
            // Picking a province immediately loads and opens its cities. The city callback relies
            // on province already being set. The city of an earlier province is dropped.
            province = provinces.get(options1);
            city = null;
            showCity();
        }).build();

        // 城市选择器
        cityPickerView = new OptionsPickerView.Builder(getContext(), (options1, options2, options3, v) -> {
            // The city list is the one showCity loaded for the current province. The row then
            // shows both names, in the form "province - city".
            city = cities.get(options1);
            tvCity.setText(province.getName() + " - " + city.getName());
        }).build();

        // 头像修改
        imagePicker.setTitle("设置头像");
        // With cropping on, a picked image goes through the crop screen, and only the crop result
        // reaches onCropImage.
        imagePicker.setCropImage(true);
    }

    @OnClick({R.id.rl_avatar, R.id.rl_name, R.id.rl_gender, R.id.rl_year, R.id.rl_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_avatar:
                imagePicker.startChooser(getActivity(), new ImagePicker.Callback() {
                    //设置裁剪参数
                    @Override
                    public void cropConfig(CropImage.ActivityBuilder builder) {
                        // Multi-touch is off and the 5:5 ratio keeps the crop square. The output
                        // is requested at 640 by 640 pixels.
                        builder.setMultiTouchEnabled(false)
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .setRequestedSize(640, 640)
                                .setAspectRatio(5, 5);
                    }

                    @Override
                    public void onPickImage(Uri imageUri) {
                    }

                    @Override
                    public void onCropImage(Uri imageUri) {
                        super.onCropImage(imageUri);
                        // The cropped content is copied into tempAvatarFile first because
                        // uploadImage sends that file, not the URI. The flag then makes the save
                        // upload it.
                        saveTempAvatar(imageUri);
                        isEditAvatar = true;
                        ImageLoader.loadCircle(imgAvatar, imageUri);
                    }
                });

                break;
            case R.id.rl_name:
                // Resets the input to the stored name on each open, so text typed into a cancelled
                // dialog is not kept.
                inputName.setText(userInfoData.getRealName());
                inputNameDialog.show();
                break;
            case R.id.rl_gender:
                selGenderDialog.show();
                break;
            case R.id.rl_year:
                yearPickerView.show();
                break;
            case R.id.rl_city:
                // Opens the province list first. Choosing a province chains into the city list.
                showProvince();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser and crop screens report back through activity results, so the results must
        // be forwarded here for the ImagePicker callbacks to run.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 展示省列表，并设置省point
     */
    private void showProvince() {
        // Runs on each click, so the list is fetched again every time. provinces is set before the
        // picker opens, and the picker opens only once the data has arrived.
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
        // Requests the cities of the chosen province by its code. province must already be set,
        // which the province picker callback ensures before calling this.
        commonModule.getProvince("2", province.getCode() + "", new BaseObserver<BaseJson<List<Area>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Area>, Object, Object> baseJson) {
                super.result(baseJson);
                cities = baseJson.getData();
                cityPickerView.setPicker(baseJson.getData());
                cityPickerView.show();
            }
        });
    }

    @Override
    public void onFunctionClick() {
        super.onFunctionClick();
        // Emits one Boolean: the upload result if a new avatar was cropped, or true at once
        // otherwise. The profile is saved only on true, so an upload that reports false stops the
        // save.
        Observable.create(emitter -> {
            if (isEditAvatar) {
                uploadImage().subscribe((value) -> {
                    emitter.onNext(value);
                });
            } else {
               emitter.onNext(true);
            }
        }).subscribe((value)->{
            if ((Boolean)value){
                saveUserInfo();
            }
        });

    }

    private void saveTempAvatar(Uri imageUri) {
        // The whole stream is read, whatever available() reports, and it is closed on every path.
        try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
            // Reads every byte of the cropped image into memory and writes them over the temp
            // file.
            byte[] buffer = ByteStreams.toByteArray(inputStream);
            Files.write(buffer, tempAvatarFile);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(getContext(), "图片保存失败");
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Removes the temp avatar so the cropped image is not left on external storage after the
        // screen closes.
        if (tempAvatarFile != null && tempAvatarFile.exists()) {
            tempAvatarFile.delete();
        }
    }

    /**
     * 上传图片，并获取image id
     */
    private Observable uploadImage() {
        // A PublishSubject passes on only the values emitted after a subscriber attaches.
        // onFunctionClick subscribes on return and gets one true or false when the upload reply
        // comes in.
        PublishSubject<Boolean> observer = PublishSubject.create();
        commonModule.uploadImage(tempAvatarFile, new BaseObserver<BaseJson<UploadResult, Object, Object>>() {
            @Override
            public void result(BaseJson<UploadResult, Object, Object> baseJson) {
                super.result(baseJson);
                if (baseJson.getCode() == BaseJson.CODE_OK) {
                    Long imageId = baseJson.getData().getId();
                    // The id and URL of the uploaded image go into userInfoData so that
                    // saveUserInfo sends the new avatar with the other fields.
                    userInfoData.setAvatarId(imageId);
                    userInfoData.setAvatar(baseJson.getData().getUrl());
                    observer.onNext(true);
                } else {
                    observer.onNext(false);
                }
                // The server message is shown whether or not the upload succeeded.
                ToastUtil.showShort(getContext(), baseJson.getMessage());
            }
        });
        return observer;
    }

    /**
     * 保存用户数据
     */
    private void saveUserInfo() {
        // The codes change only if a new province and its city were picked. Otherwise the existing
        // codes are sent.
        if (province != null && city != null) {
            userInfoData.setProvinceCode(province.getCode());
        }
        if (city != null) {
            userInfoData.setCityCode(city.getCode());
        }
        // Maps the row text back to the stored value: "男" becomes MALE, and anything else becomes
        // FEMALE.
        String sex = "男".equals(tvGender.getText().toString()) ? "MALE" : "FEMALE";
        userInfoData.setSex(sex);
        String birthTime = tvYear.getText().toString();
        // Replaces only the leading four-digit year of the stored timestamp and keeps the month,
        // day and time. For example, "1990-05-12 08:00:00" with year 1995 becomes "1995-05-12
        // 08:00:00". A value that does not start with four digits is left unchanged.
        String birthday = userInfoData.getBirthday().replaceFirst("^\\d{4}", birthTime);
        userInfoData.setBirthday(birthday);
        // The shown name is saved as the nickname.
        userInfoData.setNickname(tvName.getText().toString());
        userModule.updateUserInfo(new EditUserInfo(userInfoData), new BaseObserver<BaseJson>() {
            @Override
            public void result(BaseJson baseJson) {
                super.result(baseJson);
                if (baseJson.getCode() == BaseJson.CODE_OK) {
                    finish();
                    ToastUtil.showShort(getContext(), "修改成功");
                    // On success the screen closes, and the local user data reload is requested so
                    // that other views show the edited profile. The server message toast below
                    // runs in every case.
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_GET_LOCAL_USER_DATA);
                }
                ToastUtil.showShort(getContext(), baseJson.getMessage());
            }
        });
    }
}
