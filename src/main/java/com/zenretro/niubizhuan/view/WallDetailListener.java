package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

class WallDetailListener implements View.OnClickListener
{
	
	  WallDetailListener(WallActivity wallActivity)
	  {
		  this.wallActivity = wallActivity;
	  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(wallActivity.mContext, WebDetailActivity.class);
    localIntent.putExtra("url", "http://api.example/?m=question&a=detail&question_id=7");
    wallActivity.startActivity(localIntent);
  }
  
  final WallActivity wallActivity;
}
