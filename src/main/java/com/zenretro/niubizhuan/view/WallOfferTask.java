package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.net.HttpTask;

class WallOfferTask extends HttpTask
{
  public WallOfferTask(WallActivity activity, String str, String id)
  {
	wallActivity = activity;
    try
    {
      new Thread(new WallOfferTaskRunnable(this, str, id)).start();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  final WallActivity wallActivity;
}
