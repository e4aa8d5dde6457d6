package baselibrary.karision.com.baselibrary.model;

/**
 * 网络结果的标记接口
 */
public interface IBaseModel {
}
