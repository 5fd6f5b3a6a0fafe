/*
 * Broadcasts page-refresh events through one shared RxBus, as a lazily created singleton. Callers
 * post with refresh, tagging a RefreshPageEvent with a TYPE and optional data. Screens receive
 * events through subscribe and keep the returned Disposable so they can stop listening. Each TYPE
 * constant carries a list of classes given when it is declared.
 */
package com.melnoro.baseapp.common.helper;

import com.melnoro.baseapp.address.activity.MyAddressListActivity;
import com.melnoro.baseapp.common.event.RefreshPageEvent;
import com.melnoro.baseapp.common.util.RxBus;
import com.melnoro.baseapp.discover.activity.activity.ApplyConfirmActivity;
import com.melnoro.baseapp.main.fragment.DiscoverFragment;
import com.melnoro.baseapp.main.fragment.HomeFragment;
import com.melnoro.baseapp.main.fragment.HomeMyCourseFragment;
import com.melnoro.baseapp.order.activity.MyOrderActivity;
import com.melnoro.baseapp.order.activity.OrderConfirmActivity;
import com.melnoro.baseapp.order.entity.OrderDetail;
import com.melnoro.baseapp.personal.activity.MyWalletActivity;
import com.melnoro.baseapp.personal.activity.WidthDrawActivity;
import com.melnoro.baseapp.personal.fragment.PersonalFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RefreshViewHelper {

    private static RefreshViewHelper refreshViewHelper = null;

    private RefreshViewHelper(){

    }

    /**
     * Locks on the class object on every call, so concurrent first calls still create exactly one
     * instance.
     */
    public static RefreshViewHelper getInstance(){
        synchronized (RefreshViewHelper.class){
            if (refreshViewHelper==null){
                refreshViewHelper = new RefreshViewHelper();
            }

            return refreshViewHelper;
        }
    }

    /**
     * Builds an event tagged only with a class; no type or data is set on it.
     */
    public RefreshPageEvent getEvent(Class aClass){
        RefreshPageEvent event = new RefreshPageEvent();
        event.setaClass(aClass);
        return event;
    }

    public void refresh(TYPE type){
        // Posts the event with null data.
        refresh(type, null);
    }

    public void refresh(TYPE type, Object data){
        Class[] classes = type.classes;

        RefreshPageEvent refreshPageEvent = new RefreshPageEvent();
        refreshPageEvent.setData(data);
        refreshPageEvent.setType(type);
        RxBus.getInstance().post(refreshPageEvent);
    }
    
    
    public Disposable subscribe(Consumer<RefreshPageEvent> onNext){
        // No type filter is applied here, so onNext must pick the TYPE values it cares about. The
        // error consumer does nothing with the throwable.
        return RxBus.getInstance().doSubscribe(RefreshPageEvent.class, onNext, throwable -> {

        });
    }

    public enum TYPE{
        EVENT_REFRESH_USER_DATA(HomeMyCourseFragment.class, PersonalFragment.class),
        EVENT_GET_LOCAL_USER_DATA(HomeFragment.class),
        EVENT_REFRESH_ADDRESS_LIST(MyAddressListActivity.class),
        EVENT_REFRESH_BALANCE(MyWalletActivity.class),
        EVENT_PAY_WAY_LIST(WidthDrawActivity.class),
        EVENT_SWITCH_MAIN_TAB(MyWalletActivity.class),
        EVENT_SWITCH_DISCOVER_TAB(DiscoverFragment.class),
        EVENT_SWITCH_HOME_TAB(DiscoverFragment.class),
        EVENT_REFRESH_ORDER_TAB(MyOrderActivity.class),
        EVENT_REFRESH_ORDER(OrderDetail.class, ApplyConfirmActivity.class, OrderConfirmActivity.class),
        EVENT_REFRESH_ORDER_PAY_RESULT(OrderDetail.class, ApplyConfirmActivity.class, OrderConfirmActivity.class),
        EVENT_CLOSE_ORDER_DETAIL(OrderDetail.class),
        EVENT_CLEAR_MY_COURSE(HomeMyCourseFragment.class),
        ;

        /**
         * Filled from the varargs, so a constant declared with no classes would get an empty
         * array.
         */
        private Class[] classes;
        TYPE(Class... aClass){
            this.classes = aClass;
        }

    }
}
