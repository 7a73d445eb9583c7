/*
 * Outcomes of a first data load, delivered to the listener registered through
 * NewsRefreshService.setRefreshListener.
 */
package com.elroza.service;

import com.elroza.apiHandle.ApiResponse;

import retrofit2.Call;

public interface FirstLoadCallback {
    void onRefreshComplete();

    void onLoadFail(String url, Call call, ApiResponse callback);

    void onNoData();
}
