/*
 * Click listener for one offer-wall entry in an AlertDialog. It reports the chosen wall title to
 * the server, opens the wall that matches its type, and then dismisses the dialog.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.view.View;

import cn.waps.AppConnect;

import com.zenretro.niubizhuan.utils.OfferWallManager;
import com.zenretro.niubizhuan.wall.WallOffersActivity;

class WallOfferListener implements View.OnClickListener
{
  WallOfferListener(WallActivity activity, String wallTitle, String wallType, AlertDialog alert)
  {
	wallActivity = activity;
	title = wallTitle;
	type = wallType;
	dialog = alert;
  }

  @Override
  public void onClick(View v)
  {
	  // The WallOfferTask constructor starts its own request thread, so the instance is discarded,
	  // and the wall opens without waiting for the report.
	  new WallOfferTask(wallActivity, title, OfferWallManager.getInstance(wallActivity.mContext).getUserId());
      // wanpu goes to the AppConnect offer list, tuijian to WallOffersActivity, and any other type
      // goes to OfferWallManager.showOffersWall as the wall name; type must be non-null.
      if (type.equals("wanpu")) {
    	  AppConnect.getInstance(wallActivity.mContext).showOffers(wallActivity.mContext, OfferWallManager.getInstance(wallActivity.mContext).getUserId());
      } else if(type.equals("tuijian")) {
    	  wallActivity.startActivity(WallOffersActivity.class);
      } else{
    	  OfferWallManager.getInstance(wallActivity.mContext).showOffersWall(type);
      }
      
      dialog.dismiss();
  }
  
  final WallActivity wallActivity;
  private final String title;
  private final String type;
  private final AlertDialog dialog;
 
}
