/*
 * Tests sending feedback. A type is picked from the server's type list and an edit screen opens.
 * An empty send is held back, and a typed send closes both screens and is stored on the server
 * under the user's phone number.
 */
package com.melnoro.baseapp.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.feedback.activity.EditFeedBackActivity;
import com.melnoro.baseapp.feedback.activity.FeedBackTypeListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.Feedback;

/** Feedback: empty text is not sent; a typed one reaches the server under the chosen type. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void emptyFeedbackIsNotSentAndTypedFeedbackIsHeld() {
        TestHost.logIn("13910050031", 0);
        FeedBackTypeListActivity types = Robolectric.buildActivity(FeedBackTypeListActivity.class).setup().get();
        View typeList = types.getWindow().getDecorView();
        // The type list loads from the server, so the click waits for 程序错误 to appear.
        TestHost.waitFor(() -> TestHost.findText(typeList, "程序错误") != null);
        TestHost.click(typeList, "程序错误");
        EditFeedBackActivity edit = TestHost.next(types, EditFeedBackActivity.class);
        View screen = edit.getWindow().getDecorView();

        TestHost.click(screen, "发送");
        // The empty send leaves the edit screen open.
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.input_content)).setText("播放页闪退");
        TestHost.click(screen, "发送");
        TestHost.waitFor(edit::isFinishing);
        // A successful send closes the type list as well as the edit screen.
        assertTrue(types.isFinishing());
        // Neither send showed the 请输入反馈内容 toast.
        assertFalse(ShadowToast.showedToast("请输入反馈内容"));
        // The server stores the chosen type as BUG, followed by a space and the text.
        assertEquals(Collections.singletonList("BUG 播放页闪退"), Feedback.of(TestHost.server(), "13910050031"));
    }
}
