/*
 * Shows the feedback types fetched from the server as one tappable row per entry of the returned
 * map. onCreate starts the request. For a CODE_OK reply, each key and title pair goes to
 * createTypeItem, which inflates a row into llList and opens the edit screen for that key on tap.
 */
package com.melnoro.baseapp.feedback.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;

import java.util.Map;

public class FeedBackTypeListActivity extends BaseMCVActivity {
    @BindView(R.id.ll_list)
    LinearLayout llList;

    CommonModule commonModule = new CommonModuleImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);

        commonModule.getFeedbackType(new BaseObserver<BaseJson<Object, Object, Map>>() {
            @Override
            public void result(BaseJson<Object, Object, Map> baseJson) {
                super.result(baseJson);
                if (baseJson.getCode() == BaseJson.CODE_OK) {
                    // Rows follow the map's key iteration order. Keys and values must be Strings,
                    // or the casts throw ClassCastException.
                    for (Object keyObject : baseJson.getValues().keySet()) {
                        String key = (String) keyObject;
                        String title = (String) baseJson.getValues().get(key);
                        createTypeItem(key, title);
                    }
                }
                // The server message is shown whether or not the request succeeded.
                ToastUtil.showShort(getContext(), baseJson.getMessage());
            }
        });
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_activity_type_list;
    }

    private View createTypeItem(String key, String value) {
        // llList is the parent here only for layout params; attachToRoot is false, and addView
        // attaches the row.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.feedback_include_type_item, llList, false);
        llList.addView(itemView);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        tvTitle.setText(value);
        // The key is kept as the title's tag and is also captured by the click listener, which
        // passes it to Router.openEditFeedBackActivity.
        tvTitle.setTag(key);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.openEditFeedBackActivity(getContext(), key);
            }
        });
        return itemView;
    }
}
