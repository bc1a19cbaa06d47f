/*
 * Closes WallActivity through setResultFinish, reporting RESULT_OK to whichever activity started
 * it.
 */
package com.zenretro.niubizhuan.view;

import android.app.Activity;
import android.view.View;

class WallCloseListener implements View.OnClickListener
{
  WallCloseListener(WallActivity wallActivity)
  {
	  this.wallActivity = wallActivity;
  }

  @Override
  public void onClick(View v)
  {
     wallActivity.setResultFinish(Activity.RESULT_OK);
  }
  
  final WallActivity wallActivity;
}
