/*
 * Runs on the thread WallOfferTask starts. It builds the offer request from the title and user id
 * with RequestParams.buildOffer and the activity's context, then sends it through the task's
 * request and send.
 */
package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.api.RequestParams;

class WallOfferTaskRunnable implements Runnable
{
	WallOfferTaskRunnable(WallOfferTask wallOfferTask, String title, String userId)
	  {
		  this.wallOfferTask = wallOfferTask;
	      this.title = title;
	      this.userId = userId;
	  }
	
  @Override
  public void run() {
	  wallOfferTask.request(wallOfferTask.wallActivity.mContext, RequestParams.buildOffer(wallOfferTask.wallActivity.mContext, title, userId));
	  wallOfferTask.send(false);
  }
  
  final WallOfferTask wallOfferTask;
  private final String title;
  private final String userId;
}
