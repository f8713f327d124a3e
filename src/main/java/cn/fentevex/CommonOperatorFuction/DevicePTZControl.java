/*
 * Turns finished gestures into camera PTZ commands. DealFlingEndMessage maps the direction through
 * DirectionSwitchMap. Diagonals stop the camera. Straight flings pan at a speed derived from
 * distance and duration. A double tap toggles ptzBusy. A pinch zooms for a time scaled by the
 * pinch ratio, then StopPtzTask sends stop.
 */
package cn.fentevex.CommonOperatorFuction;

import android.app.Activity;

import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.PtzCommands;
import cn.fentevex.ipnc.model.IntRange;
import cn.fentevex.ipnc.util.Logger;

import java.util.Timer;

public class DevicePTZControl extends Activity{
	public IpncSdk device;

	/**
	 * Written here and by StopPtzTask on its Timer thread.
	 */
	boolean ptzBusy = false;
	public DevicePTZControl(IpncSdk d) {
		device =d;
	}

	public void DealFlingEndMessage(int direction, int event,
			float subX, float subY, long useTime) {
		// case numbers are assigned in DirectionSwitchMap
		switch (DirectionSwitchMap.caseIndex[direction - 1]) {
		    case 7: // RIGHT_DOWN
			case 8: // LEFT_DOWN
			case 9: // RIGHT_UP
			case 10: // LEFT_UP
				device.SetPTZConfigDevice(PtzCommands.stop, new IntRange(8, 0));
				ptzBusy=false;
			    break;
			case 5: // DOWN
			case 6: // UP
				// Worked example: a 400 px fling over 200 ms gives 2.0 × 2.5 = 5.
				int speed = computeSpeed(subY, useTime);
				sendPtzCommand(direction, speed);
				break;
			case 3: // RIGHT
			case 4: // LEFT
				speed = computeSpeed(subX, useTime);
				sendPtzCommand(direction, speed);
				break;
			case 2: // DOUBLE_TAP
				device.SetPTZConfigDevice(PtzCommands.stop, new IntRange(8, 0));
				// The first stop is always sent. If already busy, a second stop follows and the
				// flag clears; otherwise the flag is only set.
				if (ptzBusy) {
					device.SetPTZConfigDevice(PtzCommands.stop, new IntRange(8,
							0));
					ptzBusy = false;
				} else
					ptzBusy = true;
				break;
			case 1: // ZOOM
				// subX carries the pinch scale. At 1.5 the camera zooms in for 750 ms; at 0.5 it
				// zooms out for 1000 ms; exactly 1.0 zooms out for 500 ms.
				long delayms = 500L;
				if (subX > 1.0F) {
					IntRange param = new IntRange(4, 0);
					device.SetPTZConfigDevice(
							PtzCommands.zoomIn, param);
					delayms = (long) (delayms * subX);
				} else {
					IntRange param = new IntRange(4, 0);
					device.SetPTZConfigDevice(
							PtzCommands.zoomOut, param);
					delayms = (long) (delayms * (1.0F / subX));
				}
				Logger.info("DevicePTZControl", "----缩放比列:subX=" + subX + ",delay = "+ delayms, false);
				// Each zoom creates its own Timer, so the stop runs on a separate thread after the
				// delay.
				new Timer().schedule(new StopPtzTask(this), delayms);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns a speed from 3 to 8. For example, 100 px in 500 ms gives 0.5, truncated to 0 and
	 * raised to 3. With usetime 0 the quotient is infinite, so the speed is 8, or 3 if the
	 * distance is also 0.
	 */
	private static int computeSpeed(float subfloat, long usetime) {
		float testspeed = subfloat / (float) usetime;
		int speed = (int) (testspeed * 2.5D);
		Logger.info("DevicePTZControl", "----testspeed" + testspeed + ",speed = "
				+ speed, false);

		speed = speed < 3 ? 3 : speed;

		// Any speed from 8 upward, including very large values, ends at 8.
		speed = speed > 7 ? 8 : speed;

		return speed;
	}

	private void sendPtzCommand(int dir, int speed) {
		IntRange param;
		// Directions other than the four straight ones send nothing, yet ptzBusy is still set.
		switch (DirectionSwitchMap.caseIndex[dir - 1]) {
		case 3: // RIGHT
			param = new IntRange(speed, 0);
			device.SetPTZConfigDevice(
					PtzCommands.right, param);
			break;
		case 4: // LEFT
			param = new IntRange(speed, 0);
			device.SetPTZConfigDevice(
					PtzCommands.left, param);
			break;
		case 5: // DOWN
			param = new IntRange(speed, 0);
			device.SetPTZConfigDevice(
					PtzCommands.down, param);
			break;
		case 6: // UP
			param = new IntRange(speed, 0);
			device.SetPTZConfigDevice(
					PtzCommands.up, param);
			break;
		default:
			break;
		}

		ptzBusy = true;
	}
}
