package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.update.UpdateCallback;
import cn.fentevex.update.UpdateCheckResult;

/**
 * Handles the result of an update check, then refreshes the badge.
 */
final class AboutMainUpdateListener implements UpdateCallback {

	final Activity_AboutMain aboutMain;

	AboutMainUpdateListener(Activity_AboutMain am) {
		this.aboutMain = am;
	}

	@Override
	public final void CheckUpdateFinished(int checkResult, int mode, String url, String localUrl, String md5) {
		Activity_AboutMain.dismissProgress(this.aboutMain);
		if (checkResult == UpdateCheckResult.NEW_VERSION) {
			Activity_AboutMain.setProgressVisible(this.aboutMain, true);
		} else if (checkResult == UpdateCheckResult.LATEST_VERSION) {
			Toast.makeText(this.aboutMain, R.string.String_aboutmain_checkedSuccessful_lastest, 0).show();
			Activity_AboutMain.setProgressVisible(this.aboutMain, false);
		} else {
			// Other results show a failure toast but leave the progress visibility as it is.
			Toast.makeText(this.aboutMain, R.string.String_aboutmain_checkedFailed, 0).show();
		}
		this.aboutMain.refreshUpdateBadge();
		if (checkResult == UpdateCheckResult.NEW_VERSION) {
			String country = this.aboutMain.getResources().getConfiguration().locale.getCountry();
			// With a CN locale the update dialog gets url; every other locale gets localUrl.
			if (country.equals("CN")) {
				Activity_AboutMain.showUpdateDialog(this.aboutMain, url);
			} else {
				Activity_AboutMain.showUpdateDialog(this.aboutMain, localUrl);
			}
		}
	}
}
