/*
 * Computes each item as minValue plus its index without storing a list. An index outside the range
 * gives 0, and indexOf is plain subtraction with no range check, so 15 in (1, 12) gives 14.
 */
package project.sirui.saas.ypgj.widget.wheelview.adapter;

/**
 * Wheel items minValue..maxValue inclusive, e.g. (1, 12) gives 12 items and index 0 is 1.
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public Integer getItem(int index) {
        return index >= 0 && index < getItemsCount() ? minValue + index : 0;
    }

    @Override
    public int indexOf(Integer o) {
        return o - minValue;
    }
}
