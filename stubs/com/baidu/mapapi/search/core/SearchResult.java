package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu search SDK (not served): the error state of a search result. */
public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
