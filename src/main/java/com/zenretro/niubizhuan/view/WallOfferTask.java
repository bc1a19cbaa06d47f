/*
 * An HttpTask whose constructor starts a thread running WallOfferTaskRunnable with this task. The
 * activity is kept so that runnable can reach its context.
 */
package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.net.HttpTask;

class WallOfferTask extends HttpTask
{
  public WallOfferTask(WallActivity activity, String title, String userId)
  {
	wallActivity = activity;
    try
    {
      new Thread(new WallOfferTaskRunnable(this, title, userId)).start();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  final WallActivity wallActivity;
}
