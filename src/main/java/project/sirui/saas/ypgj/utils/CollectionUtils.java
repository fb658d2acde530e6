package project.sirui.saas.ypgj.utils;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.utils.interfaces.Find;
import project.sirui.saas.ypgj.utils.interfaces.Transformer;

public class CollectionUtils {

    /**
     * 转换集合
     *
     * @param collection 原集合
     * @param transformer 转换器 输入一个T1的对象 返回需要的T2对象
     * @param <T1> 原集合元素的类型
     * @param <T2> 需要转换的集合元素的类型
     *
     * @return 成功返回转换后集合 否则返回null
     */
    public static <T1, T2> List<T2> transform(List<T1> collection, Transformer<T1, T2> transformer) {
        // A null input gives null, not an empty list. The output keeps the input's order and size,
        // including nulls returned by the transformer.
        if (null == collection) {
            return null;
        }
        List<T2> target = new ArrayList<>();
        for (T1 orig : collection) {
            T2 transform = transformer.transform(orig);
            target.add(transform);
        }
        return target;
    }

    /**
     * 查找集合中的元素
     *
     * @param collection 集合
     * @param finder 查找器
     * @param <T> 集合的泛型类型
     *
     * @return 成功返回 返回集合中的元素 否则返回null
     */
    public static <T> T find(List<T> collection, Find<T> finder) {
        // Returns the first match in list order. A null result means either no match or that the
        // matching element is itself null.
        if (null == collection) {
            return null;
        }
        for (T element : collection) {
            if (finder.find(element)) {
                return element;
            }
        }
        return null;
    }
}
