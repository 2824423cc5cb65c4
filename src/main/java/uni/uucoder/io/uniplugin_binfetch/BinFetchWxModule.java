/*
 * Gives Weex JavaScript a fetch that downloads a URL on a background thread and returns the
 * status, the headers and the raw body bytes through a callback, along with a log passthrough. The
 * URL is checked against an http/https pattern before any thread starts, so a rejected URL returns
 * false at once and its callback is never called.
 */
package uni.uucoder.io.uniplugin_binfetch;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BinFetchWxModule extends WXSDKEngine.DestroyableModule {
    /**
     * 校验URL
     * @param url
     * @return
     */
    public boolean verifyUrl(String url) {
        String pattern = "http(s)?://[^\\s]*";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(url);
        return m.matches();
    }
    @JSMethod(uiThread = false)
    public boolean fetch(String url, JSCallback callback) {
        WXLogUtils.w("fetch: "+url);
        // null and empty are checked before verifyUrl, so the matcher never receives null.
        if (url == null || url.equals("") || !verifyUrl(url)) {
            WXLogUtils.e("url is illegal: "+url);
            return false;
        }
        // Each call starts its own thread and returns true as soon as that thread starts; the
        // outcome arrives only through callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXLogUtils.w("OkHttp run");
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();
                try {
                    Response response = client.newCall(request).execute();
                    int statusCode = response.code();
                    WXLogUtils.w("请求成功："+statusCode+", "+response);
                    Map<String, Object> ret = new HashMap<>();
                    ret.put("statusCode", statusCode);
                    ret.put("header", response.headers().toMultimap());
                    // Only a 2xx status adds a data entry holding the whole body as a byte array;
                    // other statuses send statusCode and header alone.
                    if (statusCode >= 200 && statusCode < 300) {
                        ret.put("data", response.body().bytes());
                        callback.invokeAndKeepAlive(ret);
                    } else {
                        WXLogUtils.w("服务器响应错误："+statusCode);
                        response.close();
                        callback.invokeAndKeepAlive(ret);
                    }
                } catch (IOException e) {
                    WXLogUtils.w("请求失败");
                    e.printStackTrace();
                    Map<String, Object> ret = new HashMap<>();
                    ret.put("error", "fetch error");
                    callback.invokeAndKeepAlive(ret);
                }

            }
        }).start();
        return true;
    }
    @JSMethod(uiThread = false)
    public void log(String str) {
        WXLogUtils.w("[UniApp Logger]"+str);
    }
    @Override
    public void destroy() {
        WXLogUtils.w("destroy");
    }
}
