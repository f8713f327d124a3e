/*
 * Implements the switch change callback with an empty body, so switch changes reported to it have
 * no effect. It keeps a reference to the share adapter that creates it.
 */
package cn.fentevex.AdapterEX;

import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.CustomView.SwitchChangeListener;

final class NoOpSwitchListener implements SwitchChangeListener{

	final ZigbeeShareAdapter outer;
	
	NoOpSwitchListener(ZigbeeShareAdapter zigbeeShareAdapter) {
		this.outer= zigbeeShareAdapter;
	}

	@Override
	public void onSwitchChange(SlideSwitchView v, boolean isSwitchOpen) {
		
	}

}
