/*
 * Opens WebDetailActivity on a fixed question-detail page, passed in the "url" extra. The page
 * cannot change without editing the literal.
 */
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
  public void onClick(View v)
  {
    Intent intent = new Intent(wallActivity.mContext, WebDetailActivity.class);
    intent.putExtra("url", "http://api.example/?m=question&a=detail&question_id=7");
    wallActivity.startActivity(intent);
  }
  
  final WallActivity wallActivity;
}
