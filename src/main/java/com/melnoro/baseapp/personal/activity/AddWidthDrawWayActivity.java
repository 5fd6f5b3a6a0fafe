/*
 * Lets the user add a withdrawal payment method, or edit one passed under the "data" extra, by
 * choosing WeChat, Alipay or UnionPay from a picker and entering a name and an account. onCreate
 * fills a code-to-label map, loads any passed-in PayWay into the three inputs, and builds the
 * picker, whose choice writes a label into the type field. Tapping the type field hides the
 * keyboard and opens the picker. The action-bar "保存" button checks the inputs, turns the label
 * back into a type code and sends the PayWay through PayModule. A successful save signals the pay
 * way list to refresh and closes the screen.
 */
package com.melnoro.baseapp.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.util.SoftInputUtil;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.pay.PayModule;
import com.melnoro.baseapp.module.pay.PayModuleImpl;
import com.melnoro.baseapp.personal.entity.PayWay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加提现方式
 */
public class AddWidthDrawWayActivity extends BaseMCVActivity {
    /**
     * Maps server type codes to the labels shown in the type field; getIntentData reads it to show
     * an existing PayWay's type.
     */
    HashMap<String,String> way;
    @BindView(R.id.civ_sel_pay_way)
    CustomInputView civSelPayWay;
    @BindView(R.id.civ_account)
    CustomInputView civAccount;
    @BindView(R.id.civ_name)
    CustomInputView civName;

    OptionsPickerView payWayPickView; // 选择支付类型
    /**
     * The PayWay being edited; null when adding, in which case onFunctionClick creates a new one.
     */
    PayWay payWay;
    PayModule payModule = new PayModuleImpl();

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity_add_width_draw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        this.setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        this.setFunctionText("保存");
        // The map is filled before getIntentData runs because that call looks up the passed-in
        // type here; swapping the order would read a null map.
        way=new HashMap<String, String>();
        way.put("WEPAY","微信");
        way.put("ALIPAY","支付宝");
        way.put("UNIONPAY","银联");
        getIntentData();
        // Picker rows; the select callback looks up the chosen label by its index in this list.
        final List<String> wayList=new ArrayList<>();
        wayList.add("微信");
        wayList.add("支付宝");
        wayList.add("银联");
        payWayPickView = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the picked row index, so picking row 1 writes "支付宝".
                civSelPayWay.setContent(wayList.get(options1).toString());
            }
        }).build();
        payWayPickView.setPicker(wayList);
    }
    public void getIntentData(){
        Intent intent=getIntent();
        if(intent!=null){
            payWay=(PayWay)intent.getSerializableExtra("data");
            if(payWay!=null){
                civSelPayWay.setContent(way.get(payWay.getType()));
                civName.setContent(payWay.getName());
                civAccount.setContent(payWay.getAccount());
            }
        }
    }

    @OnClick(R.id.civ_sel_pay_way)
    public void onViewClicked() {
        // The keyboard is hidden first so it does not cover the picker.
        SoftInputUtil.hideSoftKeyboard(getContext(), getWindow().getCurrentFocus());
        payWayPickView.show();
    }
    @Override
    public void onFunctionClick() {
        super.onFunctionClick();
        // The checks run in field order and stop at the first empty field, showing its toast
        // without sending anything.
        if(TextUtils.isEmpty(civSelPayWay.getContent())){
            ToastUtil.showShort(getContext(),"请选择支付方式");
            return;
        }
        if(TextUtils.isEmpty(civName.getContent())){
            ToastUtil.showShort(getContext(),"请输入支付方式名称");
            return;
        }
        if(TextUtils.isEmpty(civAccount.getContent())){
            ToastUtil.showShort(getContext(),"请输入账号");
            return;
        }
        // When editing, the passed-in object is updated in place, so any other fields it already
        // carries are sent along with the new values.
        if(payWay==null){
            payWay=new PayWay();
        }
        payWay.setAccount(civAccount.getContent());
        payWay.setName(civName.getContent());
        // Turns the shown label back into its code from way; a label matching none of the three
        // leaves the type as it was.
        if("微信".equals(civSelPayWay.getContent())){
            payWay.setType("WEPAY");
        }else if("支付宝".equals(civSelPayWay.getContent())){
            payWay.setType("ALIPAY");
        }else if("银联".equals(civSelPayWay.getContent())){
            payWay.setType("UNIONPAY");
        }
        payModule.addPayWay(payWay, new BaseObserver<BaseJson>(){
            @Override
            public void result(BaseJson json) {
                super.result(json);
                // Only a success refreshes the list and closes the screen; the server's message is
                // toasted either way.
                if(json.getCode()==BaseJson.CODE_OK){
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_PAY_WAY_LIST);
                    finish();
                }
                ToastUtil.showShort(getContext(),json.getMessage());
            }
        });
    }
}
