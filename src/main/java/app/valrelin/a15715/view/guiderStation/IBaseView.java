/*
 * View callbacks for receiving a page list with its page total, one object with a status, or a
 * failure status.
 */
package app.valrelin.a15715.view.guiderStation;

import java.util.List;

public interface IBaseView<V> {
    /**
     * 更新列表数据
     */
    void loadListData(List<V> modelsList, int totalPage);

    /**
     * 更新单个对象数据
     */
    void loadObjectData(V bean, int status);

    /**
     * 错误处理
     */
    void loadFailure(int status);
}
