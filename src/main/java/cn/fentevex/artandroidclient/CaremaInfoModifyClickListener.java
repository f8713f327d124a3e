/*
 * Click handler for the login-parameter editor. Two icons swap places to mask or show the password
 * text. Done calls the static saveLoginParms, and back closes the screen.
 */
package cn.fentevex.artandroidclient;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 登录参数修改界面事件处理
 * 
 */
final class CaremaInfoModifyClickListener implements View.OnClickListener {
    final Activity_CaremaInfoModify activity;

    CaremaInfoModifyClickListener(Activity_CaremaInfoModify activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.password_visible_img:
                // Clicking password_visible_img switches to the other icon and masks the text with
                // a PasswordTransformationMethod.
                activity.passwordVisibleImg.setVisibility(View.INVISIBLE);
                activity.passwordInvisibleImg.setVisibility(View.VISIBLE);

                activity.passwordEdit.setTransformationMethod(null);
                activity.passwordEdit
                        .setTransformationMethod(new PasswordTransformationMethod());

                // Puts the cursor after the last character once the new transformation is applied.
                activity.passwordEdit.setSelection(activity.passwordEdit
                        .length());
                break;
            case R.id.password_invisible_img:
                activity.passwordVisibleImg.setVisibility(View.VISIBLE);
                activity.passwordInvisibleImg.setVisibility(View.INVISIBLE);

                // A null transformation shows the password as plain text.
                activity.passwordEdit.setTransformationMethod(null);
                activity.passwordEdit.setSelection(activity.passwordEdit
                        .length());
                break;
            case R.id.btn_done:
                Activity_CaremaInfoModify.saveLoginParms(activity);

                break;
            case R.id.btn_back:
                activity.finish();
                break;
        }
    }
}
