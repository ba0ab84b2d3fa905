package mvp.base;

/**
 * 用于提供数据的接口定义：真正请求数据
 */
public interface Model {

}
