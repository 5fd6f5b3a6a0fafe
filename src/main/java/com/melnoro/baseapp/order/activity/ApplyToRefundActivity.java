/*
 * Screen for requesting a refund on one order. onCreate reads orderId, sizes the add button,
 * prepares a square-cropping image picker and loads the order detail into the header views. Each
 * cropped picture is copied to a file, added to fileList and shown as a thumbnail placed before
 * the add button, so thumbnail index and file index match. Tapping the action-bar button checks
 * the reason and the proofs, uploads every file, collects the returned ids in imgs and, once all
 * have arrived, submitRefund sends reason, ids and orderId. On success the screen closes and asks
 * the order detail to close and the order tabs to refresh.
 */
package com.melnoro.baseapp.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.common.io.ByteStreams;
import com.google.common.io.Files;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.ScreenUtils;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.module.order.OrderModule;
import com.melnoro.baseapp.module.order.OrderModuleImpl;
import com.melnoro.baseapp.order.entity.OrderDetail;
import com.melnoro.baseapp.personal.entity.UploadResult;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.nex3z.flowlayout.FlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplyToRefundActivity extends BaseMCVActivity {


    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_refund_price)
    TextView tvRefundPrice;
    @BindView(R.id.input_reason)
    EditText inputReason;
    @BindView(R.id.fl_image_flow)
    FlowLayout flImageFlow;
    @BindView(R.id.rl_add_img)
    RelativeLayout rlAddImg;



    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_apply_to_refund;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    ImagePicker imagePicker;
    OrderModule orderModule = new OrderModuleImpl();
    CommonModule commonModule = new CommonModuleImpl();
    OrderDetail orderDetail;
    Long orderId;
    /**
     * Side length in pixels shared by the add button and every thumbnail, set once in onCreate.
     */
    int imageSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();

        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        setFunctionText("提交");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Four tiles share the screen width minus 70dp; for example 1080px wide at density 3 gives
        // (1080 - 210) / 4 = 217px after integer division.
        imageSize = (ScreenUtils.getScreenWidth(getContext())
                - DensityUtil.dpToPx(getContext(), 70)) / 4;
        rlAddImg.setLayoutParams(new FrameLayout.LayoutParams(imageSize, imageSize));
        // Must run before getData, which sends orderId in its request.
        getIntentData();
        imagePicker = new ImagePicker();
        imagePicker.setTitle("选择图片");
        imagePicker.setCropImage(true);
        getData();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, which is then requested as order "0".
            orderId = intent.getLongExtra("orderId", 0);
        }
    }

    private void getData() {
        orderModule.orderDetail(orderId + "", new BaseObserver<BaseJson<OrderDetail, Object, Object>>() {
            @Override
            public void result(BaseJson<OrderDetail, Object, Object> value) {
                super.result(value);
                // On any other code the header views keep their layout defaults.
                if (value.getCode() == BaseJson.CODE_OK) {
                    orderDetail = value.getData();
                    ImageLoader.loadSquare(imgCover, orderDetail.getPic() + "", 0);
                    tvName.setText(orderDetail.getGoodsName());
                    tvDesc.setText(orderDetail.getGoodsSpecification());
                    tvPrice.setText("¥ " + orderDetail.getActualPay());
                    // The refund amount shown is the full amount actually paid.
                    tvRefundPrice.setText("¥ " + orderDetail.getActualPay());
                    tvOrderNum.setText("订单编号：" + orderDetail.getOrderNo());
                    tvState.setText(orderDetail.getOrderStateConverter());

                }
            }
        });
    }



    @OnClick(R.id.rl_add_img)
    public void onViewClicked() {
        imagePicker.startChooser(getActivity(), new ImagePicker.Callback() {
            @Override
            public void onPickImage(Uri imageUri) {

            }

            @Override
            public void cropConfig(CropImage.ActivityBuilder builder) {
                // A 5:5 ratio makes the crop square, matching the square thumbnails, and the
                // result is requested at 640 by 640.
                builder.setMultiTouchEnabled(false)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setRequestedSize(640, 640)
                        .setAspectRatio(5, 5);
            }

            @Override
            public void onCropImage(Uri imageUri) {
                super.onCropImage(imageUri);
                // Only cropped results reach addImage; onPickImage leaves the picked image
                // untouched because cropping is switched on.
                addImage(imageUri);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the picker so it can finish the chooser and crop steps it
        // started.
        imagePicker.onActivityResult(getActivity(), requestCode, resultCode, data);
    }



    private void addImage(Uri uri) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The thumbnail's position in the flow layout is also its file's position in
                // fileList, since both grow in the same order and the add button stays last;
                // removing from both keeps them aligned.
                int i = flImageFlow.indexOfChild(v);
                fileList.remove(i);
                flImageFlow.removeView(v);
                return false;
            }
        });
        // The image is loaded before the copy; if the copy fails, this view is never attached.
        ImageLoader.loadSquare(imageView, uri, 0);
        // saveFile returns null when copying failed; that picture is not added or uploaded.
        File file = saveFile(uri);
        if (file == null) {
            return;
        }
        fileList.add(file);

        // keep the add button as the last child
        flImageFlow.addView(imageView, flImageFlow.getChildCount() - 1);
    }


    /**
     * Copies the content at uri into a new .png in the external storage root, named from the
     * current milliseconds; on any exception it shows a toast and returns null.
     */
    private File saveFile(Uri uri) {
        File file = new File(Environment.getExternalStorageDirectory().getPath() +
                "/yq_refund_" + System.currentTimeMillis() + ".png");

        // The whole stream is read, whatever available() reports, and it is closed on every path.
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            byte[] buffer = ByteStreams.toByteArray(inputStream);
            Files.write(buffer, file);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(getContext(), "图片保存失败");
            return null;
        }
        return file;
    }

    /**
     * Upload ids, as text, for the current submit; cleared at the start of each attempt.
     */
    List<String> imgs = Collections.synchronizedList(new ArrayList<>());
    /**
     * Local copies of the chosen proofs, in thumbnail order.
     */
    List<File> fileList = new ArrayList<>(10);


    @Override
    public void onFunctionClick() {
        super.onFunctionClick();
        // Both checks must pass before anything is uploaded: a reason and at least one proof.
        if (TextUtils.isEmpty(inputReason.getText())) {
            ToastUtil.showShort(getContext(), "请填写退款说明");
            return;
        }

        if (fileList.size() == 0) {
            ToastUtil.showShort(getContext(), "请选择凭证");
            return;
        }
        // Clearing drops ids from an earlier attempt, which would otherwise count toward the
        // total.
        imgs.clear();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                if (fileList.size() == 0) {
                    // An empty string tells the subscriber to submit with no image ids.
                    emitter.onNext("");
                } else {
                    ToastUtil.showShort(getContext(), "正在上传图片");

                    // Each upload runs on its own io subscription, so ids arrive in completion
                    // order rather than file order.
                    for (int i = 0; i < fileList.size(); i++) {
                        commonModule.uploadImage(fileList.get(i))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<BaseJson<UploadResult, Object, Object>>() {
                                    @Override
                                    public void result(BaseJson<UploadResult, Object, Object> value) {
                                        super.result(value);
                                        if (value.getCode() == BaseJson.CODE_OK) {
                                            // The id is emitted from the main-thread callback into
                                            // the outer stream.
                                            emitter.onNext(value.getData().getId() + "");
                                        } else {
                                            // The refund is not submitted without every proof; the
                                            // reason is shown, and submitting again retries.
                                            ToastUtil.showShort(getContext(), value.getMessage());
                                        }
                                    }
                                });
                    }
                }

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // With three files, the third id to arrive makes imgs.size() equal
                    // fileList.size() and triggers the single submit.
                    if (TextUtils.isEmpty(s)) {
                        submitRefund();
                    } else {
                        imgs.add(s);
                        // submit once every image has been uploaded
                        if (imgs.size() == fileList.size()) {
                            submitRefund();
                        }
                    }
                });

    }


    /**
     * Sends the reason text, the collected ids as an array and the order id. The server message is
     * shown on both success and failure.
     */
    private void submitRefund() {
        String[] imgAll = new String[imgs.size()];
        imgs.toArray(imgAll);
        orderModule.orderRefund(inputReason.getText().toString(), imgAll, orderId
                + "", new BaseObserver<BaseJson>() {
            @Override
            public void result(BaseJson value) {
                super.result(value);
                if (value.getCode() == BaseJson.CODE_OK) {
                    finish();
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_CLOSE_ORDER_DETAIL);
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_REFRESH_ORDER_TAB);

                }
                ToastUtil.showShort(getContext(), value.getMessage());
            }
        });

    }
}
