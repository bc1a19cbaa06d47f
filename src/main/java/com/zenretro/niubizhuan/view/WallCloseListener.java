package com.zenretro.niubizhuan.view;

import android.view.View;

class WallCloseListener implements View.OnClickListener
{
  WallCloseListener(WallActivity wallActivity)
  {
	  this.wallActivity = wallActivity;
  }

  @Override
  public void onClick(View paramView)
  {
     wallActivity.setResultFinish(-1);
  }
  
  final WallActivity wallActivity;
}
