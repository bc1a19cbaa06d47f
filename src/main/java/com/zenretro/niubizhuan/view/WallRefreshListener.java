/*
 * Sends what 0 to WallActivity's handler, the code WallResultHandler maps to showing the loading
 * view, and then reloads the wall list with loadData.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class WallRefreshListener implements View.OnClickListener
{
	WallRefreshListener(WallActivity wallActivity)
	  {
		  this.wallActivity = wallActivity;
	  }
  @Override
  public void onClick(View v)
  {
     wallActivity.handler.sendEmptyMessage(0);
     wallActivity.loadData();
  }
  
  final WallActivity wallActivity;
}
