/*
 * Supplies the text a picker wheel shows for one data item.
 */
package project.sirui.saas.ypgj.widget.wheelview.interfaces;

/**
 * 获取选择器的条目文本
 */
public interface IPickerViewData {
    String getPickerViewText();
}
