/*
 * Lets a user set or change an account password. The screen reads a phone number and a SignType
 * from its intent, checks the two typed passwords, and sends a bind request through IpncSdk with
 * SET_PASSWORD or CHANGE_PASSWORD. The SDK reports back through the listener registered in
 * onCreate. onLoginSuccess saves the credentials for auto-login and moves to MainActivity, and
 * onDestroy releases the SDK instance.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.CustomView.ProgressDialogHelper;
import cn.fentevex.database.UserInfoDbHelper;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.UserLoginListener;
import cn.fentevex.ipnc.BindOperation;
import cn.fentevex.ipnc.model.BindRequest;

import java.util.UUID;

public class Activity_SetUserPassword extends Activity
{
    private Button backButton, registerButton;
    private TextView titleView;
    EditText passwordEdit,confirmEdit;
    /**
     * Taken from the "style" extra; when it is neither register nor modify-password, a valid
     * submission sends nothing.
     */
    SignType signType;
    String phoneNumber;
    /**
     * Set on submit and read again by onLoginSuccess, so it holds the password that was sent.
     */
    String password;

    IpncSdk userLoginManager;
    private ProgressDialogHelper progressDialogHelper;
    private View.OnClickListener clickListener=new SetUserPasswordClickListener(this);

    private UserLoginListener loginListener=new SetUserPasswordLoginListener(this);

    void submitPassword()
    {
        password=passwordEdit.getText().toString();
        String confirmPassword=confirmEdit.getText().toString();
        TelephonyManager telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Concatenating with "" turns a null id into the text "null", so hashCode is never called
        // on null.
        String deviceId=""+telephonyManager.getDeviceId();
        String simSerialNumber=""+telephonyManager.getSimSerialNumber();
        String androidId=""+Settings.Secure.getString(getContentResolver(),"android_id");
        // The UUID's high 64 bits are the Android id hash; its low 64 bits put the device id hash
        // in the upper half, ORed with the SIM serial hash.
        String deviceUuid=new UUID(androidId.hashCode(),(long)deviceId.hashCode()<<32|simSerialNumber.hashCode()).toString();
        boolean valid;
        // The checks run in order: both fields filled, both equal, at least 6 characters, and each
        // failure shows its own toast. Example: "abc12" typed twice passes the first two checks
        // but fails on length 5.
        if(!TextUtils.isEmpty(password)&&!TextUtils.isEmpty(confirmPassword))
        {
            if(!password.equals(confirmPassword))
            {
                Toast.makeText(this,R.string.String_UserSign_pwdErr,Toast.LENGTH_SHORT).show();
                valid=false;
            }
            else if(password.length()<6)
            {
                Toast.makeText(this,R.string.String_UserSign_pwdLenErr,Toast.LENGTH_SHORT).show();
                valid=false;
            }
            else
            {
                valid=true;
            }
        }
        else
        {
            Toast.makeText(this,R.string.String_UserSign_inputEmpty,Toast.LENGTH_SHORT).show();
            valid=false;
        }
        if(valid)
        {
            if(signType==SignType.SignType_Register)
            {
                // Progress type 2 selects the signing message in showProgress.
                showProgress(true,2);
                userLoginManager.userLoginbindDevice(BindOperation.SET_PASSWORD,
                        new BindRequest("","",phoneNumber,password,"","",deviceUuid));
            }
            else if(signType==SignType.SignType_Modifypassword)
            {
                // Type 3 selects the modifying message.
                showProgress(true,3);
                userLoginManager.userLoginbindDevice(BindOperation.CHANGE_PASSWORD,
                        new BindRequest("","",phoneNumber,password,"","",deviceUuid));
            }
        }
    }

    /**
     * Copies the phone and password into Activity_AppStart's static fields, then stores them with
     * auto-login on. It updates row "1" if a user is already stored and inserts a new row
     * otherwise. The database helper is closed after MainActivity is started, and this screen then
     * finishes.
     */
    void onLoginSuccess()
    {
        Activity_AppStart.userPhone=phoneNumber;
        Activity_AppStart.password=password;
        UserInfoDbHelper dbHelper=new UserInfoDbHelper(this);
        ContentValues values=new ContentValues();
        values.put("USERPHONE",Activity_AppStart.userPhone);
        values.put("PASSWORD",Activity_AppStart.password);
        values.put("IsAutoLogin","1");
        if(dbHelper.Is_Addeduser()!=null)
        {
            dbHelper.update_UseInfo(values,"1");
        }
        else
        {
            dbHelper.insert_UseInfo(values);
        }
        startActivity(new Intent(this,MainActivity.class));
        dbHelper.close();
        finish();
    }

   @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_password);
        passwordEdit=(EditText)findViewById(R.id.edit_register_password);
        confirmEdit=(EditText)findViewById(R.id.edit_replay_register_password);
        registerButton=(Button)findViewById(R.id.btn_register);
        backButton=(Button)findViewById(R.id.btn_back);
        titleView=(TextView)findViewById(R.id.title_detail);

        Intent i=getIntent();
        phoneNumber=i.getStringExtra("mPhoneNumber");
        signType=(SignType)i.getSerializableExtra("style");
        registerButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        userLoginManager=new IpncSdk();
        userLoginManager.SetOnUserLoginBindCompletionListener(loginListener,true);
        // For a null or any other SignType, the layout's default texts stay.
        if (signType == SignType.SignType_Modifypassword)
        {
            titleView.setText(R.string.String_UserSign_set_password_title);
            passwordEdit.setHint(R.string.String_UserSign_set_password);
            confirmEdit.setHint(R.string.String_UserSign_reset_password);
            registerButton.setText(R.string.String_UserSign_set_password_button);
        }
        else if(signType == SignType.SignType_Register)
        {
            titleView.setText(R.string.String_UserSign_register_password_title);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The null check guards against a second release; the reference is cleared after
        // DestoryIpncsdk.
        if(userLoginManager!=null)
        {
            userLoginManager.DestoryIpncsdk();
            userLoginManager=null;
        }
    }

    /**
     * Creates the dialog helper on first use. With show set, types 2 and 3 pick the message and
     * any other type shows nothing; with show cleared, the dialog is hidden. Exceptions are
     * swallowed, so a dialog failure never reaches the caller.
     */
    final void showProgress(boolean show,int progressType)
    {
        try
        {
            if (progressDialogHelper == null)
                progressDialogHelper=new ProgressDialogHelper(this, null);
            if (show)
            {
                switch (progressType)
                {
                    case 2:
                        progressDialogHelper.showDialog(R.string.String_UserSign_signing, false);
                        break;
                    case 3:
                        progressDialogHelper.showDialog(R.string.String_UserSign_modifying, false);
                        break;
                    default:
                        break;
                }
            }    else {
                progressDialogHelper.HiddenProgressDialog();
            }
        }
        catch (Exception e)
        {

        }
    }
}
