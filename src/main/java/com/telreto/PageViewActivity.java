/*
 * Builds the whole tab screen in code. getContentView calls initView, which asks the subclass for
 * its map, makes one RadioButton per entry with ids counting up from Ids.ID_TABVIEW1, and keeps
 * the fragments in the same order. onCreate then adds all fragments to the page area and checks
 * the first tab. Every check change maps the button id back to a list index, which drives both
 * fragment visibility and TabLineLayout. That index is the shared key, so tab ids, fragment order
 * and line cells must stay aligned.
 */
package com.telreto;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.telreto.constant.Ids;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Tabbed base: a row of tabs with a coloured line under the selected one, and one fragment per
 * tab from setFragment (title to fragment), of which only the selected one is shown. The content
 * stays invisible until a subclass shows it.
 */
public abstract class PageViewActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Root holding the tab block and the page area, handed to the base class by getContentView.
	 */
	protected RelativeLayout contentView;
	protected RadioGroup radioGroup;
	protected TabLineLayout tabLineLayout;
	/**
	 * Fragments in tab order; index i belongs to the button whose id is Ids.ID_TABVIEW1 + i.
	 */
	private final List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * title → fragment, one tab each, in order. Called once while the content view is built.
	 */
	protected abstract LinkedHashMap<String, Fragment> setFragment();

	@Override
	protected ViewGroup getContentView() {
		// Meant to run once: each call builds new views and appends the map's fragments to the
		// list again.
		initView();
		return contentView;
	}

	protected void initView() {
		contentView = new RelativeLayout(this);
		contentView.setVisibility(View.INVISIBLE);
		LinearLayout tabLayout = new LinearLayout(this);
		tabLayout.setId(Ids.ID_TAB_LAYOUT);
		tabLayout.setOrientation(LinearLayout.VERTICAL);
		radioGroup = new RadioGroup(this);
		radioGroup.setId(Ids.ID_RG_NAV_CONTENT);
		radioGroup.setOrientation(RadioGroup.HORIZONTAL);
		radioGroup.setBackgroundColor(Color.WHITE);
		LinkedHashMap<String, Fragment> map = setFragment();
		for (String tabTitle : map.keySet()) {
			RadioButton tab = new RadioButton(this);
			// fragments.size() is still this tab's index, because its fragment is added only after
			// the button. With three tabs the ids are ID_TABVIEW1, +1 and +2, and onCheckedChanged
			// subtracts back to 0, 1 and 2.
			tab.setId(Ids.ID_TABVIEW1 + fragments.size());
			tab.setButtonDrawable(null);
			tab.setGravity(Gravity.CENTER);
			tab.setText(tabTitle);
			tab.setTextSize(16);
			tab.setTextColor(Color.DKGRAY);
			// Width 0 with weight 1 gives every tab an equal share of the row; the height is 40
			// dp.
			radioGroup.addView(tab, new RadioGroup.LayoutParams(0, dipToPx(40), 1));
			fragments.add(map.get(tabTitle));
		}
		tabLayout.addView(radioGroup);
		// One line cell per fragment; both rows use equal weights, so cell i sits under tab i.
		tabLineLayout = new TabLineLayout(fragments.size());
		tabLineLayout.setId(Ids.ID_TAB_LINE);
		// The line is 3 dp tall and is followed by a 1 px divider.
		tabLayout.addView(tabLineLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dipToPx(3)));
		View dividerLine = new View(this);
		dividerLine.setId(Ids.ID_DIVIDER_LINE);
		dividerLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
		tabLayout.addView(dividerLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tabParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentView.addView(tabLayout, tabParams);

		FrameLayout pages = new FrameLayout(this);
		pages.setId(Ids.ID_VIEWPAGER);
		RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The page area fills the space below the tab block; fragments are attached to this
		// FrameLayout through its id.
		pageParams.addRule(RelativeLayout.BELOW, Ids.ID_TAB_LAYOUT);
		contentView.addView(pages, pageParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Needs getContentView to have run during super.onCreate, since radioGroup and fragments
		// are filled there.
		super.onCreate(savedInstanceState);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// All fragments go into the same container at once and would overlap; the check below
		// hides all but one.
		for (Fragment fragment : fragments)
			ft.add(Ids.ID_VIEWPAGER, fragment);
		ft.commit();
		// The listener is set before check so that selecting the first tab goes through
		// onCheckedChanged.
		radioGroup.setOnCheckedChangeListener(this);
		radioGroup.check(Ids.ID_TABVIEW1);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Button id back to list index; for example, ID_TABVIEW1 + 2 gives 2.
		int index = checkedId - Ids.ID_TABVIEW1;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Every other fragment is hidden in the same transaction, so exactly one page shows.
		for (int i = 0; i < fragments.size(); i++) {
			if (i == index)
				ft.show(fragments.get(i));
			else
				ft.hide(fragments.get(i));
		}
		ft.commit();
		tabLineLayout.select(index);
	}

	/**
	 * One equal cell per tab; the selected tab's cell has the line colour.
	 */
	public class TabLineLayout extends LinearLayout {
		/**
		 * Colour of the selected cell until setTabLineColor changes it.
		 */
		private int lineColor = Color.parseColor("#009900");
		/**
		 * Index of the coloured cell, kept so that a colour change can repaint it.
		 */
		private int selected;

		TabLineLayout(int count) {
			super(PageViewActivity.this);
			for (int i = 0; i < count; i++)
				addView(new View(PageViewActivity.this), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}

		public void setTabLineColor(String color) {
			// Color.parseColor throws IllegalArgumentException on an unknown string, before the
			// stored colour or the cells change.
			lineColor = Color.parseColor(color);
			select(selected);
		}

		/**
		 * An index outside 0 to count-1 leaves every cell transparent.
		 */
		void select(int index) {
			selected = index;
			for (int i = 0; i < getChildCount(); i++)
				getChildAt(i).setBackgroundColor(i == index ? lineColor : Color.TRANSPARENT);
		}
	}
}
