/*
 * Removes the guide overlay from the shared GuideManager window manager when the overlay is
 * clicked.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class GuideDismissListener implements View.OnClickListener
{
    GuideDismissListener(GuideManager manager)
    {
        this.manager = manager;
    }
    
    @Override
    public final void onClick(View v)
    {
        manager.windowManager.removeView(manager.guideView);
    }
    
    final GuideManager manager;
}
