/*
 * Runs BinFetchWxModule outside an app. It waits for the first value handed to JS and prints it as
 * JSON, then logs once and destroys the module so that those log lines show as well.
 */
package uni.uucoder.io.uniplugin_binfetch;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Plays the host: fetches the URL given as -Durl=... and prints what JS receives, as JSON. */
@RunWith(RobolectricTestRunner.class)
public class BinFetchExample {
    @Test
    public void fetch() throws Exception {
        ShadowLog.stream = System.out;
        BinFetchWxModule module = new BinFetchWxModule();
        module.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        BlockingQueue<Object> received = new LinkedBlockingQueue<>();
        // Nothing is awaited when fetch refuses the URL.
        if (module.fetch(System.getProperty("url"), received::add)) {
            // poll returns null when no answer comes within 30 s, and that prints as null.
            System.out.println("JS receives: " + JSON.toJSONString(received.poll(30, TimeUnit.SECONDS)));
        }
        module.log("fetch done");
        module.destroy();
    }
}
