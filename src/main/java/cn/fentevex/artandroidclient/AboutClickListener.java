/*
 * Routes taps on the about screen by view id: back finishes the activity, two items open the
 * software-info and registration-agreement screens, and the update item asks the activity to run
 * its update check.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {
    final Activity_AboutMain activity;

    AboutClickListener(Activity_AboutMain aboutMain) {
        activity = aboutMain;
    }

    public final void onClick(View view) {
        // Ids other than these four fall through the switch and are ignored.
        switch (view.getId()) {
            case R.id.btn_back:
                activity.finish();
                break;
            case R.id.software_about:
                Intent intent1 = new Intent(activity, Activity_SoftwareAbout.class);
                activity.startActivity(intent1);
                break;
            case R.id.software_protcol:
                intent1 = new Intent(activity, Activity_UserRegisterProtocol.class);
                activity.startActivity(intent1);
                break;
            case R.id.software_update:
                activity.startUpdateCheck();
                break;
        }
    }
}
