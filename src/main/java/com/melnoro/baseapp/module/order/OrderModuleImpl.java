/*
 * Implements OrderModule on top of an OrderApi proxy: each method starts the matching request on
 * the RxJava IO scheduler and delivers results, errors and completion to the caller's BaseObserver
 * on the Android main thread. Most methods pass their arguments straight through. The refund and
 * order-preparation methods first pack their arguments into a HashMap that becomes the POST body,
 * so the map keys must match the field names the server reads.
 */
package com.melnoro.baseapp.module.order;

import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.api.RetrofitClient;
import com.melnoro.baseapp.discover.activity.entity.ActivityOrderPreData;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.order.entity.Order;
import com.melnoro.baseapp.order.entity.OrderDetail;
import com.melnoro.baseapp.order.entity.OrderPreData;
import com.melnoro.baseapp.personal.entity.IncomeExpendStatement;
import com.melnoro.baseapp.personal.entity.IncomeExpendStatementDetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单模块的实现类，此类实现接口OrderModule中的方法，对应api中订单模块的请求类。
 */
public class OrderModuleImpl implements OrderModule{

    /**
     * Created per instance from the client returned by RetrofitClient.getInstance() and used by
     * every method.
     */
    OrderApi orderApi = RetrofitClient.getInstance().create(OrderApi.class);

    @Override
    public void orderSubDetail(String id,String type,BaseObserver<BaseJson<IncomeExpendStatementDetail,Object,Map>> callback) {
        orderApi.orderSubDetail(id,type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void orderSubDetailList(String type, String page, String size,BaseObserver<BaseJson<List<IncomeExpendStatement>,Object,Object>> callback) {
        orderApi.orderSubDetailList(type,page,size).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void orderType(BaseObserver<BaseJson<Object,Object,Map>> callback) {
        orderApi.orderType().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void cancelOrder(String orderNo, BaseObserver<BaseJson> callback) {
        // The orderNo argument is sent under the id query key, not a key named orderNo.
        orderApi.cancelOrder(orderNo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void orderConfirmActivityInfo(String id, BaseObserver<BaseJson> callback) {
        orderApi.orderConfirmActivityInfo(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void orderConfirmCourseInfo(String id, BaseObserver<BaseJson> callback) {
        orderApi.orderConfirmCourseInfo(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void orderConfirmProductInfo(String id, BaseObserver<BaseJson> callback) {
        orderApi.orderConfirmProductInfo(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void orderDetail(String id, BaseObserver<BaseJson<OrderDetail,Object,Object>> callback) {
        orderApi.orderDetail(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void orderList(String type, String page, String size, BaseObserver<BaseJson<List<Order>,Object,Object>> callback) {
        orderApi.orderList(type,page,size).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void orderListType(BaseObserver<BaseJson<Object,Object,Map>> callback) {
        orderApi.orderListType().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void orderRefund(String content, String[] evidenceIdList, String orderId, BaseObserver<BaseJson> callback) {
        // The keys content, evidenceIdList and orderId become the body's field names. The array is
        // stored as given, and the map holds a null value for any null argument; whether such
        // entries appear in the body depends on the converter.
        Map<String , Object> map = new HashMap<>();
        map.put("content", content);
        map.put("evidenceIdList", evidenceIdList);
        map.put("orderId", orderId);
        // Nothing is sent until subscribe. The map is built on the calling thread before the
        // request moves to the IO scheduler.
        orderApi.orderRefund(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    @Override
    public void courseOrderPreData(Long id,Long typeId, BaseObserver<BaseJson<OrderPreData, Object, Object>> callback) {
        Map<String ,Object> map = new HashMap<>();
        map.put("id",id);
        // typeId is added only when non-null, so courseOrderPreData(12L, null) sends a map holding
        // just id=12, while courseOrderPreData(12L, 3L) sends id=12 and typeId=3. The
        // caller-facing names courseId and classStyleId in OrderModule arrive here as id and
        // typeId.
        if (typeId !=null){
            map.put("typeId",typeId);
        }
        orderApi.courseOrderPre(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    @Override
    public void activityOrderPreData(Long id, BaseObserver<BaseJson<ActivityOrderPreData, Object, Object>> callback) {
        Map<String ,Object> map = new HashMap<>();
        // Only the id key is sent, and a null id is still stored in the map.
        map.put("id",id);
        orderApi.activityOrderPre(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    @Override
    public void productOrderPreData(Long id, Long typeId, BaseObserver<BaseJson<OrderPreData, Object, Object>> callback) {
        Map<String ,Object> map = new HashMap<>();
        map.put("id",id);
        // Unlike the course variant, typeId is always put, so a null typeId yields a map with
        // typeId mapped to null rather than no key.
        map.put("typeId",typeId);
        orderApi.productOrderPre(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }
}
