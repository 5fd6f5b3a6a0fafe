/*
 * Shows income/expense records in tabs, with an "全部" page first and then one page for each record
 * type the server lists. onCreate attaches an empty FragmentViewPagerAdapter to the pager and then
 * calls getType. When the type list arrives, one IncomeExpendStatementListFragment is added per
 * tab and the tab strip is bound to the pager with the titles. Each fragment gets this activity's
 * OrderModule and its type id.
 */
package com.melnoro.baseapp.personal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.adapter.FragmentViewPagerAdapter;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.widget.NoScrollViewPager;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.order.OrderModule;
import com.melnoro.baseapp.module.order.OrderModuleImpl;
import com.melnoro.baseapp.personal.fragment.IncomeExpendStatementListFragment;

import java.util.ArrayList;
import java.util.Map;

/**
 * 收支明细
 */
public class IncomeExpendStatementListActivity extends BaseMCVActivity {
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    FragmentViewPagerAdapter adapter;
    OrderModule orderModule=new OrderModuleImpl();
    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity_income_expend_statement_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        this.setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        // The adapter is attached while empty so the pager already has it when the fragments
        // arrive.
        adapter=new FragmentViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        getType();
    }
    private void getType(){
        orderModule.orderType(new BaseObserver<BaseJson<Object,Object,Map>>(){
            @Override
            public void result(BaseJson<Object, Object, Map> json) {
                super.result(json);
                if(json.getCode()==BaseJson.CODE_OK){
                    // The reply's values hold operaType, a map whose "list" entry is a list of
                    // maps, each with a "name" and an "id".
                    Map type=(Map) json.getValues().get("operaType");
                    ArrayList typeList=(ArrayList) type.get("list");
                    // One slot more than the type count, for the leading "全部" tab: two types give
                    // three titles and three fragments.
                    String[] tabTitles=new String[typeList.size()+1];
                    tabTitles[0]="全部";
                    IncomeExpendStatementListFragment fragmentAll=new IncomeExpendStatementListFragment();
                    fragmentAll.setModule(orderModule);
                    // The "全部" page gets an empty type.
                    fragmentAll.setType("");
                    adapter.addFragment(fragmentAll,null);
                    // Type i goes to title and page i+1, so titles and fragments stay in the same
                    // order and each tab opens its own page.
                    for(int i=0;i<typeList.size();i++){
                        tabTitles[i+1]=((Map)(typeList.get(i))).get("name").toString();//将收支明细的每一项代表名作为TAB项
                        IncomeExpendStatementListFragment fragment=new IncomeExpendStatementListFragment();
                        fragment.setModule(orderModule);
                        fragment.setType(((Map)(typeList.get(i))).get("id").toString());
                        adapter.addFragment(fragment,null);
                    }
                    // Titles come from this array, which is why the fragments were added with a
                    // null title.
                    tabLayout.setViewPager(viewPager,tabTitles);
                    adapter.notifyDataSetChanged();
                }
                // The server's message is toasted whether or not the types loaded.
                ToastUtil.showShort(getContext(),json.getMessage());
            }
        });
    }
}
