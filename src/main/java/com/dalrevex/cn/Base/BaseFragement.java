/*
 * Fragment counterpart of BaseActivity: it implements the same request callbacks, and each one
 * hides the progress dialog. The dialog is shown against the hosting activity from getActivity(),
 * and ProgressDialogUtil.hide takes no argument, so one hide call closes whatever dialog that
 * utility is tracking.
 */
package com.dalrevex.cn.Base;

import android.app.Fragment;

import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.dalrevex.cn.Util.ProgressDialogUtil;

public class BaseFragement extends Fragment implements IRequestCallback {


    private void showLoading() {
        ProgressDialogUtil.show(getActivity(), "");
    }


    private void showLoadingText(String msg) {
        ProgressDialogUtil.show(getActivity(), msg);

    }

    private void hideLoading() {
        ProgressDialogUtil.hide();
    }

    @Override
    public void onSuccess(ResponseEntity response) {
        hideLoading();
    }

    @Override
    public void onFailure(Throwable error) {
        hideLoading();
    }

    @Override
    public void onSuccessInBackground(ResponseEntity response) {
        hideLoading();
    }


}
