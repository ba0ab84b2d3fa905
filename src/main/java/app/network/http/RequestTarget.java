/*
 * Names an endpoint by URL and version for HttpApiFacade calls.
 */
package app.network.http;

public interface RequestTarget {
    String getVersion();

    String getUrl();
}
