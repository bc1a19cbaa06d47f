package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.api.RequestParams;

class WallOfferTaskRunnable implements Runnable
{
	WallOfferTaskRunnable(WallOfferTask wallOfferTask, String type, String userid)
	  {
		  this.wallOfferTask = wallOfferTask;
	      this.type = type;
	      this.param = userid;
	  }
	
  @Override
  public void run() {
	  wallOfferTask.request(wallOfferTask.wallActivity.mContext, RequestParams.buildOffer(wallOfferTask.wallActivity.mContext, type, param));
	  wallOfferTask.setShowLoading(false);
  }
  
  final WallOfferTask wallOfferTask;
  private final String type;
  private final String param;
}
