/*
 * Checks that a failed Observable reaches BaseObserver as an ordinary result and not as a separate
 * error path. The result is a BaseJson whose code is not CODE_OK and whose message is the
 * exception's message.
 */
package com.melnoro.baseapp.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.module.base.BaseJson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens read every reply through BaseObserver.result and take CODE_OK as success. */
@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    @Test
    public void failedCallGivesAResultThatIsNotOkAndCarriesTheErrorMessage() {
        List<BaseJson<List<Course>, Object, Object>> results = new ArrayList<>();
        // Observable.error signals its error during subscribe, so results can be checked straight
        // after it with no waiting.
        Observable.<BaseJson<List<Course>, Object, Object>>error(new IOException("failed to connect to /127.0.0.1:9"))
                .subscribe(new BaseObserver<BaseJson<List<Course>, Object, Object>>() {
                    @Override
                    public void result(BaseJson<List<Course>, Object, Object> bean) {
                        results.add(bean);
                    }
                });

        // Exactly one result call is expected. A second call, or none at all, would fail here.
        assertEquals(1, results.size());
        BaseJson<List<Course>, Object, Object> json = results.get(0);
        assertNotNull(json);
        assertNotEquals(BaseJson.CODE_OK, json.getCode());
        assertEquals("failed to connect to /127.0.0.1:9", json.getMessage());
    }
}
