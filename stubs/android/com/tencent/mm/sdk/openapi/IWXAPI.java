// Stand-in for the WeChat SDK's API interface (billing; no WeChat client here): the two calls the project makes.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /**
     * 向微信注册应用
     */
    boolean registerApp(String appId);

    /**
     * 把请求发给微信, 发出时返回 true
     */
    boolean sendReq(BaseReq req);
}
