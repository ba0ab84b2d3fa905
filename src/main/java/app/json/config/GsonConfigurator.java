/*
 * Builder.build returns a new GsonConfigurator that carries no settings.
 */
package app.json.config;

/**
 * Gson 全局配置的构建入口（JsonUtils 初始化时调用）
 */
public final class GsonConfigurator {

    public static final class Builder {
        public GsonConfigurator build() {
            return new GsonConfigurator();
        }
    }
}
