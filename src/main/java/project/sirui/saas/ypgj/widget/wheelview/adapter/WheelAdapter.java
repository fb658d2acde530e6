package project.sirui.saas.ypgj.widget.wheelview.adapter;

/**
 * WheelAdapter
 * Api
 */
public interface WheelAdapter<T> {

    /** 返回条目数目
     */
    int getItemsCount();

    /** 返回指定位置的数据
     */
    T getItem(int index);

    /** 返回指定对象的位置
     * java内置的indexof
     */
    int indexOf(T o);

}
