/*
 * Does what WallOfferListener does: it reports the title, opens the wall for its type and
 * dismisses the dialog. It also records the wall id in the config store before closing.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.view.View;

import cn.waps.AppConnect;

import com.zenretro.niubizhuan.db.ConfigsDBHelper;
import com.zenretro.niubizhuan.utils.OfferWallManager;
import com.zenretro.niubizhuan.wall.WallOffersActivity;

class WallOfferRecordListener implements View.OnClickListener
{
	WallOfferRecordListener(WallActivity activity, String wallTitle, String wallType, String id, AlertDialog alert)
	{
		wallActivity = activity;
		title = wallTitle;
		type = wallType;
		wallId = id;
		dialog = alert;
	}
	
  @Override
  public void onClick(View v)
  {

      new WallOfferTask(wallActivity, title, OfferWallManager.getInstance(wallActivity.mContext).getUserId());
      // The same three-way dispatch as WallOfferListener: wanpu, tuijian, or any other name passed
      // to showOffersWall.
      if (type.equals("wanpu")) {
    	  AppConnect.getInstance(wallActivity.mContext).showOffers(wallActivity.mContext, OfferWallManager.getInstance(wallActivity.mContext).getUserId());
      } else if(type.equals("tuijian")) {
    	  wallActivity.startActivity(WallOffersActivity.class);
      } else{
    	  OfferWallManager.getInstance(wallActivity.mContext).showOffersWall(type);
      }
      // Overwrites rw_dialog_show with the id followed by "|3", for example id "12" stores "12|3",
      // so only the latest wall is kept.
      ConfigsDBHelper.getInstance(wallActivity.mContext).setConfig("rw_dialog_show",
							wallId + "|3");
      dialog.dismiss();
  }
  
  final WallActivity wallActivity;
  private final String title;
  private final String type;
  private final String wallId;
  private final AlertDialog dialog;
}
