// Stand-in for the WeChat SDK's request base class (billing; no WeChat client here): only what the project uses.
package com.tencent.mm.sdk.modelbase;

/**
 * 发给微信的请求
 */
public abstract class BaseReq {
}
