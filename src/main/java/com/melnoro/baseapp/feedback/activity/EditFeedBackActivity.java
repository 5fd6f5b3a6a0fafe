/*
 * Lets the user type feedback of up to 200 characters and send it with the action-bar function
 * button. The feedback type comes from the "data" intent extra and is sent along with the text. A
 * successful send closes both this screen and the open FeedBackTypeListActivity, so the user
 * returns past the type list.
 */
package com.melnoro.baseapp.feedback.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.FinishActivityManager;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;

public class EditFeedBackActivity extends BaseMCVActivity {
    @BindView(R.id.input_content)
    EditText inputContent;
    @BindView(R.id.tv_length)
    TextView tvLength;

    CommonModule commonModule = new CommonModuleImpl();
    String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        setFunctionText("发送");

        // This is null if the launching intent had no "data" extra, and it is passed to
        // feedbackSubmit unchanged.
        type = getIntent().getStringExtra("data");

        // The length filter rejects input past 200 characters, so the counter never goes above
        // 200. For example, 15 typed characters show "15/200". The counter changes only after an
        // edit.
        inputContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        inputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvLength.setText(s.length() + "/200");
            }
        });
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        // Layout holding the input_content and tv_length views that the bindings look up.
        return R.layout.feedback_activity_edit;
    }

    @Override
    public void onFunctionClick() {
        super.onFunctionClick();
        String text = inputContent.getText().toString();
        // Blank input sends nothing and shows no message.
        if (!TextUtils.isEmpty(text)) {
            commonModule.feedbackSubmit(text, type, new BaseObserver<BaseJson>() {
                @Override
                public void result(BaseJson baseJson) {
                    super.result(baseJson);
                    if (baseJson.getCode() == BaseJson.CODE_OK) {
                        ToastUtil.showShort(getContext(), "发送成功");
                        FinishActivityManager.getManager().finishActivity(FeedBackTypeListActivity.class);
                        finish();
                    }
                    // The server message is toasted on every reply; on CODE_OK it follows the
                    // success toast.
                    ToastUtil.showShort(getContext(), baseJson.getMessage());
                }
            });
        }
    }
}
