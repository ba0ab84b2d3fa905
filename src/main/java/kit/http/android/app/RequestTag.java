package kit.http.android.app;

/**
 * 请求分组标签：标签相同的请求可一起取消（KCHttpApi 用 Context 的 hashCode）
 */
public interface RequestTag {
    int tag();
}
