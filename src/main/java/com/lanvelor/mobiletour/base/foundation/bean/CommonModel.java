/*
 * Generic response wrapper whose payload may arrive in either data or datas; isDataExist checks
 * the chosen field for presence and, for collections, non-emptiness, and then requires getCode()
 * to be 1.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import java.util.Collection;

import app.network.http.BaseResponse;

public class CommonModel<T> extends BaseResponse {

    public T data;
    public T datas;

    /**
     * isData true checks data, false checks datas. A non-collection payload passes with any
     * non-null value; an empty list fails, and a two-item list passes with code 1 but fails with
     * code 0.
     */
    public boolean isDataExist(boolean isData) {
        if (isData) {
            if (data == null)
                return false;
            else if (data instanceof Collection) {
                if (((Collection) data).size() == 0)
                    return false;
            }
        } else {
            if (datas == null)
                return false;
            else if (datas instanceof Collection) {
                if (((Collection) datas).size() == 0)
                    return false;
            }
        }
        if (getCode() != 1) {
            return false;
        }
        return true;
    }

    public boolean isDataExist() {
        return isDataExist(true);
    }

    /**
     * Standalone helper for any collection: true only when it is non-null and has at least one
     * element; it ignores the response code.
     */
    public static <V extends Collection> boolean isDataExist(V v) {
        if (v != null && !v.isEmpty()) return true;
        return false;
    }
}
