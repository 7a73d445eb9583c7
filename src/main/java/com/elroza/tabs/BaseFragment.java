/*
 * Common base for the tab fragments. It implements the list, click, spinner, checkbox,
 * API-response and refresh-complete listener interfaces with empty bodies, so subclasses override
 * only the callbacks they need. onCreate fills the shared activity reference and the refresh
 * manager, API handler and Retrofit interface fields, which subclasses then use from onCreateView
 * onward. The helper methods either delegate to that activity (toast, log) or work on their
 * argument alone (input checks, request-body text).
 */
package com.elroza.tabs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.elroza.activity.BaseActivity;
import com.elroza.apiHandle.ApiClient;
import com.elroza.apiHandle.ApiHitAndHandle;
import com.elroza.apiHandle.ApiInterface;
import com.elroza.apiHandle.ApiResponse;
import com.elroza.service.RefreshComplete;
import com.elroza.service.ServiceRefreshCallbackManager;

import java.io.IOException;

import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Call;

public class BaseFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener, ApiResponse, RefreshComplete {

    /**
     * Static, so every fragment instance shares the activity stored by the most recent onCreate;
     * showToast and log both go through it.
     */
    public static BaseActivity baseActivity;
    protected View view;
    public ApiHitAndHandle apiHitAndHandle;
    public ApiInterface apiInterface;
    public ServiceRefreshCallbackManager serviceRefreshCallbackManager;


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If getActivity() is not a BaseActivity, the cast throws and the exception is swallowed.
        // baseActivity then keeps whatever value it held before.
        try {
            baseActivity = (BaseActivity) getActivity();
            baseActivity.hideSoftKeyboard();
        } catch (Exception e) {
        }
        serviceRefreshCallbackManager = ServiceRefreshCallbackManager.getInstance();
        apiHitAndHandle = ApiHitAndHandle.getInstance();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }

    @Override
    public void onSuccess(Call call, Object response) {
    }

    @Override
    public void onError(Call call, String message) {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Makes the host activity rebuild its options menu each time this fragment resumes.
        getActivity().invalidateOptionsMenu();
    }

    public void showToast(String message) {
        baseActivity.showToast(message);

    }

    public void log(String s) {
        baseActivity.log(s);
    }

    public boolean isValidMail(String email) {
        String EMAIL_STRING = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
        return email.matches(EMAIL_STRING);
    }

    public boolean isValidPassword(String password) {

        // At least 8 characters, no whitespace
        String PASSWORD_STRING = "^(?=\\S+$).{8,}$";

        // The lookahead requires the whole string to be non-whitespace, and .{8,} enforces the
        // length: "abcdefgh" passes, while "abc defgh" and "abc1234" fail.
        return password.matches(PASSWORD_STRING);
    }

    /**
     * Writes an OkHttp request body into an okio Buffer and reads it back as UTF-8 text. A null
     * body gives an empty string, and an IOException while writing gives the fixed text "did not
     * work".
     */
    public String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    @Override
    public void onRefreshComplete(String update_text) {

    }

}
