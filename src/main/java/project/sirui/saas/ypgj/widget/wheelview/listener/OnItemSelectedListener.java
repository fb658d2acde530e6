/*
 * Callback that receives the index of the item chosen once the wheel stops.
 */
package project.sirui.saas.ypgj.widget.wheelview.listener;

/**
 * 监听滑轮停下后的条目选择
 */
public interface OnItemSelectedListener {
     void onItemSelected(int index);
}
