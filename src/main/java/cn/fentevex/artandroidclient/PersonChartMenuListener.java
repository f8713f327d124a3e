package cn.fentevex.artandroidclient;

import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * Popup menu actions: update reloads the chart, export saves it as an xls file and shares it.
 */
final class PersonChartMenuListener implements PopupMenu.OnMenuItemClickListener {
    PersonChartMenuListener(Activity_PersonChart activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_submenu_update:
                activity.loadData();
                break;
            case R.id.action_submenu_export:
                activity.exportToXls();
                break;

            default:
                break;
        }

        // Always true, so every menu click counts as handled.
        return true;
    }

    final Activity_PersonChart activity;
}
