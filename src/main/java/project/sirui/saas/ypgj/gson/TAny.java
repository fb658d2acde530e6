package project.sirui.saas.ypgj.gson;

/**
 * 任意值类型，只有实现 TAny 接口的类才会被 {@link EmptyCheckTypeAdapterFactory} 处理
 */
public interface TAny {
}
