/*
 * Reacts to a finished update check on the about screen. It hides the checking progress and
 * records whether an update is needed. It toasts the latest-version or failure result and
 * refreshes the update badge. For a new version it opens the update dialog with a link chosen by
 * the locale's country.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.update.UpdateCallback;
import cn.fentevex.update.UpdateCheckResult;

final class AboutMainUpdateListener implements UpdateCallback {

	final Activity_AboutMain aboutMain;

	AboutMainUpdateListener(Activity_AboutMain am) {
		this.aboutMain = am;
	}

	@Override
	public final void CheckUpdateFinished(int checkResult, int mode, String url, String localUrl, String md5) {
		// The progress is hidden before any branch, so it goes away whatever the result.
		this.aboutMain.hideCheckingProgress();
		if (checkResult == UpdateCheckResult.HAS_NEW_VERSION) {
			this.aboutMain.saveNeedUpdate(true);
		} else if (checkResult == UpdateCheckResult.LATEST_VERSION) {
			Toast.makeText(this.aboutMain, R.string.String_aboutmain_checkedSuccessful_lastest, Toast.LENGTH_SHORT).show();
			this.aboutMain.saveNeedUpdate(false);
		} else {
			// Other results show a failure toast but leave the saved update flag as it is.
			Toast.makeText(this.aboutMain, R.string.String_aboutmain_checkedFailed, Toast.LENGTH_SHORT).show();
		}
		// The badge is refreshed after the saved flag changes, so it shows the value just stored.
		this.aboutMain.refreshUpdateBadge();
		if (checkResult == UpdateCheckResult.HAS_NEW_VERSION) {
			// A locale country of exactly "CN" gets url; any other code, empty included, gets
			// localUrl.
			String country = this.aboutMain.getResources().getConfiguration().locale.getCountry();
			if (country.equals("CN")) {
				this.aboutMain.showUpdateDialog(url);
			} else {
				this.aboutMain.showUpdateDialog(localUrl);
			}
		}
	}
}
