/*
 * Keeps the three tab icons in step with the main pager. When a page is selected, only its icon is
 * marked selected: 0 for my, 1 for web, 2 for more.
 */
package cn.fentevex.artandroidclient;

import android.support.v4.view.ViewPager;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener
{
    MainPageChangeListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Any other position leaves the icons as they are.
        switch (position)
        {
            case 0:
            {
                activity.tabMyIcon.setSelected(true);
                activity.tabWebIcon.setSelected(false);
                activity.tabMoreIcon.setSelected(false);
                break;
            }
            
            case 1:
            {
                activity.tabMyIcon.setSelected(false);
                activity.tabWebIcon.setSelected(true);
                activity.tabMoreIcon.setSelected(false);
                break;
            }
            
            case 2:
            {
                activity.tabMyIcon.setSelected(false);
                activity.tabWebIcon.setSelected(false);
                activity.tabMoreIcon.setSelected(true);
                break;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        
    }
    
    final MainActivity activity;
}
