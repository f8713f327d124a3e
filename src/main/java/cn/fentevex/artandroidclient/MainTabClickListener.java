/*
 * Moves the main pager to the tab that was clicked: my is 0, web is 1 and more is 2.
 * MainPageChangeListener then updates the tab icons.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class MainTabClickListener implements View.OnClickListener
{
    MainTabClickListener(MainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.relay_tab_my:
            {
                activity.tabPager.setCurrentItem(0);
                break;
            }
            
            case R.id.relay_tab_web:
            {
                activity.tabPager.setCurrentItem(1);
                break;
            }
            
            case R.id.relay_tab_more:
            {
                activity.tabPager.setCurrentItem(2);
                break;
            }
        }
    }
    
    final MainActivity activity;
}
