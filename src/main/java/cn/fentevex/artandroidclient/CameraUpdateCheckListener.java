/*
 * Receives the result of a camera firmware update check and shows it with showUpgradeResult. Only
 * HAS_NEW_VERSION passes true as the last argument. LOCAL_UPGRADE and every other status pass
 * false along with a fixed message string.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.update.UpdateCallback;
import cn.fentevex.update.UpdateCheckResult;

final class CameraUpdateCheckListener implements UpdateCallback
{
    CameraUpdateCheckListener(Activity_CameraAdvancedSetting activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void CheckUpdateFinished(int status, int versionCode, String versionName, String description, String url)
    {
        // Any open unzip dialog is closed first, so the result is not shown underneath it.
        if (activity.unZipDialog != null)
        {
            activity.unZipDialog.dismiss();
        }
        
        //检查结果通知
        if (status == UpdateCheckResult.HAS_NEW_VERSION)
        {
            // The CN locale shows versionName and other countries show description; both use the
            // same slot, so the dialog shows one of the two texts.
            String country = activity.getResources().getConfiguration().locale.getCountry();
            //有新版本、可更新
            if (country.equals("CN"))
            {
                Activity_CameraAdvancedSetting.showUpgradeResult(activity, versionCode, versionName, url, true);
            }
            else
            {
                Activity_CameraAdvancedSetting.showUpgradeResult(activity, versionCode, description, url, true);
            }
        }
        else if (status == UpdateCheckResult.LOCAL_UPGRADE)
        {
            //该设备不支持本地升级
            Activity_CameraAdvancedSetting.showUpgradeResult(activity,
                versionCode,
                activity.getString(R.string.String_DeviceDetailSetting_LocalUpgrade_NotSupport),
                url,
                false);
        }
        else
        {
            // Any status other than the two checked above counts as needing no upgrade.
            Activity_CameraAdvancedSetting.showUpgradeResult(activity,
                versionCode,
                activity.getString(R.string.String_DeviceDetailSetting_Upgrade_Dialog_NoNeed),
                url,
                false);
        }
    }
    
    final Activity_CameraAdvancedSetting activity;
}
