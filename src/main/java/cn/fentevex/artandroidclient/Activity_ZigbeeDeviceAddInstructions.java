/*
 * Shows the Zigbee add instructions with a switch bound to the "zigbee_instruction" flag, kept in
 * a private preferences file of the same name. Activity_ZigbeeDeviceManager reads the same flag to
 * choose between the instructions and the device list.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.fentevex.CustomView.SlideSwitchView;

//Zigbee设备添加说明
public class Activity_ZigbeeDeviceAddInstructions extends Activity
{
    private SharedPreferences prefs;
    SharedPreferences.Editor editor;

    private SlideSwitchView instructionSwitch;
    private Button backButton;
    private TextView instructionsText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_instruction);

        prefs=getSharedPreferences("zigbee_instruction",MODE_PRIVATE);
        editor=prefs.edit();

        instructionSwitch = (SlideSwitchView) findViewById(R.id.instruction_Switch);
        backButton = (Button)findViewById(R.id.btn_back);
        instructionsText=(TextView)findViewById(R.id.text_instructions);

        instructionsText.setText(R.string.zigbeemangager_instruction);

        backButton.setOnClickListener(new ZigbeeInstructionsClickListener(this));

        // A missing key counts as true, so the switch starts on until the flag is changed.
        instructionSwitch.setChecked(prefs.getBoolean("zigbee_instruction",true));
        instructionSwitch.setOnChangeListener(new ZigbeeInstructionSwitchListener(this));
    }
}
