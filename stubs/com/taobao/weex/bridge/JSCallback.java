/* Stand-in for the uni-app/Weex runtime: a JS function that a module calls back. */
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Hands data to JS, keeping the callback for further calls. */
    void invokeAndKeepAlive(Object data);
}
