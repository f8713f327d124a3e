/*
 * Tells the user that a phone number is already registered and offers buttons for whether they
 * remember the password. The back button and both choice buttons share one click listener. The
 * intent extras and the SignType from "style" are kept in package-visible fields.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Activity_UserAlreadyRegistered extends Activity {
    private Button backButton;
    private TextView titleView;
    private TextView hintView;

    SignType signType;
    /**
     * Each of these stays null when its extra is absent.
     */
    String countryCode=null;
    String countryName=null;
    String phoneNumber=null;
    private Button noRememberButton;
    private Button rememberButton;
    View.OnClickListener clickListener = new UserAlreadyRegisteredClickListener(this);
    @Override
     protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_already_registered);
        hintView = (TextView) findViewById(R.id.registered_hint);
        rememberButton=(Button)findViewById(R.id.registered_remeber_password);
        noRememberButton=(Button) findViewById(R.id.registered_no_remeber_password);
        backButton=(Button)findViewById(R.id.btn_back);
        titleView=(TextView)findViewById(R.id.title_detail);

        Intent i=getIntent();
        phoneNumber=i.getStringExtra("PhoneNumber");
        countryName=i.getStringExtra("CountryName");
        countryCode=i.getStringExtra("countryCode");
        signType=(SignType)i.getSerializableExtra("style");
        // The hint and title are fixed Chinese text rather than string resources; a missing phone
        // extra shows as "null" in the hint.
        hintView.setText("手机号"+phoneNumber+"已经注册\n     您忘记密码了吗?");
        titleView.setText("注册");
        noRememberButton.setOnClickListener(clickListener);
        rememberButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}
