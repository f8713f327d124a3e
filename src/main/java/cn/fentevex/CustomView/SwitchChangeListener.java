package cn.fentevex.CustomView;

/**
 * Receives the switch and its new checked state.
 */
public interface SwitchChangeListener {

	  /**
	   * Called when the switch state changes
	   */
	  public void onSwitchChange(SlideSwitchView switchView,boolean isChecked);
	}
