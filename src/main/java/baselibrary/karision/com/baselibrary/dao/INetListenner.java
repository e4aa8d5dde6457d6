/*
 * Single-method callback. Its bound to IBaseModel is what lets HttpResultNew be passed to it.
 */
package baselibrary.karision.com.baselibrary.dao;

import baselibrary.karision.com.baselibrary.model.IBaseModel;

/**
 * 网络结果回调, 在主线程调用
 */
public interface INetListenner<T extends IBaseModel> {
    void onResult(T model);
}
