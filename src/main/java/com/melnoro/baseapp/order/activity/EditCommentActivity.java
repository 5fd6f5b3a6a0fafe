/*
 * Screen for posting a comment. It takes the "orderId" extra as the comment's content id. On the
 * action-bar button it rejects empty text, then sends a PRODUCT comment through ProductModule. The
 * screen closes on success, and the server message is shown in either case.
 */
package com.melnoro.baseapp.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.comment.entity.Comment;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.product.ProductModule;
import com.melnoro.baseapp.module.product.ProductModuleImpl;

public class EditCommentActivity extends BaseMCVActivity {
    @BindView(R.id.input_comment)
    EditText inputComment;


    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_edit_comment;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    ProductModule productModule = new ProductModuleImpl();
    /**
     * Filled from the "orderId" extra but sent as the comment's content id.
     */
    Long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();

        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        setFunctionText("发布");
        getIntentData();
    }


    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0 as the content id.
            id = intent.getLongExtra("orderId", 0);
        }
    }


    @Override
    public void onFunctionClick() {
        super.onFunctionClick();
        // TextUtils.isEmpty is true only for null or zero length, so text made only of spaces
        // passes.
        if (TextUtils.isEmpty(inputComment.getText().toString())) {
            ToastUtil.showShort(getContext(), "请输入评论");
            return;
        }
        Comment comment = new Comment();
        comment.setType("PRODUCT");
        comment.setNote(inputComment.getText().toString());
        comment.setContentId(id);
        productModule.commentAdd(comment, new BaseObserver<BaseJson>() {
            @Override
            public void result(BaseJson value) {
                super.result(value);
                if (value.getCode() == BaseJson.CODE_OK) {
                    finish();
                }
                // Shown after finish() too, so the success message stays visible as the screen
                // closes.
                ToastUtil.showShort(getContext(), value.getMessage());
            }
        });

    }

}
