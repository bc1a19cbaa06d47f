package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.api.RequestParams;

class WallOfferTaskRunnable implements Runnable
{
	WallOfferTaskRunnable(WallOfferTask wallOfferTask, String type, String userId)
	  {
		  this.wallOfferTask = wallOfferTask;
	      this.type = type;
	      this.userId = userId;
	  }
	
  @Override
  public void run() {
	  wallOfferTask.request(wallOfferTask.wallActivity.mContext, RequestParams.buildOffer(wallOfferTask.wallActivity.mContext, type, userId));
	  wallOfferTask.send(false);
  }
  
  final WallOfferTask wallOfferTask;
  private final String type;
  private final String userId;
}
