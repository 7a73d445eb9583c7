/*
 * Declares the two outcomes ApiHitAndHandle reports for each call.
 */
package com.elroza.apiHandle;

import retrofit2.Call;

public interface ApiResponse {
    void onSuccess(Call call, Object object);

    void onError(Call call, String message);
}
