package cn.fentevex.artandroidclient;

/**
 * The step (1..6) shown for each configuration state: steps[configState - 1].
 */
final class ConfigStepSwitchMap
{
	static final int[] steps = new int[ConfigState.CONFIGURATION_FAIL_5];

	static
	{
		steps[ConfigState.START - 1] = 1;
		steps[ConfigState.WAIT_CONNECT - 1] = 1;
		steps[ConfigState.CONFIGURING - 1] = 2;
		steps[ConfigState.CONFIGURED - 1] = 3;
		steps[ConfigState.SEARCHING - 1] = 4;
		steps[ConfigState.ONLINE - 1] = 5;
		steps[ConfigState.FINISHED - 1] = 6;
		steps[ConfigState.CONFIGURATION_FAIL_1 - 1] = 1;
		steps[ConfigState.CONFIGURATION_FAIL_2 - 1] = 2;
		steps[ConfigState.CONFIGURATION_FAIL_3 - 1] = 3;
		steps[ConfigState.CONFIGURATION_FAIL_4 - 1] = 4;
		steps[ConfigState.CONFIGURATION_FAIL_5 - 1] = 5;
	}

	private ConfigStepSwitchMap()
	{
	}
}
