/* Stand-in for the uni-app/Weex runtime that loads the plug-in modules: only what the modules use. */
package com.taobao.weex;

public class WXSDKEngine {
    public abstract static class DestroyableModule {
        /** Set by the host before it calls the module's methods. */
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
