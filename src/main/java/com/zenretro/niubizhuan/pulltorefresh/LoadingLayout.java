/*
 * A header or footer view for pull-to-refresh that inflates its own layout and turns each State
 * into hint text, progress-bar visibility and an arrow animation. The owner calls setState as a
 * pull moves on. Only the header layout has a time label and an arrow, so those two fields stay
 * null in a footer, and every use of them is null-checked.
 */
package com.zenretro.niubizhuan.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;

/**
 * Header (pull down to refresh) or footer (pull up to load more) of a PullToRefreshBase.
 */
public class LoadingLayout extends FrameLayout {
	/**
	 * Fixed in the constructor. It selects the layout and view ids, and in setState it selects the
	 * hint strings and how the progress bar hides.
	 */
	private final boolean header;
	private State state = State.RESET;
	private final TextView hintView;
	private TextView timeView;
	private View arrowView;
	private final View progressBar;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		this.header = header;
		LayoutInflater.from(context).inflate(header ? R.layout.pull_to_refresh_header : R.layout.pull_to_load_footer, this);
		if (header) {
			hintView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
			timeView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
			arrowView = findViewById(R.id.pull_to_refresh_header_arrow);
			progressBar = findViewById(R.id.pull_to_refresh_header_progressbar);
		} else {
			hintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
			progressBar = findViewById(R.id.pull_to_load_footer_progressbar);
		}
	}

	public State getState() {
		return state;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		if (timeView != null) {
			timeView.setText(label);
		}
	}

	public void setState(State newState) {
		// A repeated state returns early. Move events call setState again and again while a pull
		// stays below the threshold, and this check keeps those calls from restarting the arrow
		// animation.
		if (newState == state) {
			return;
		}
		State old = state;
		state = newState;
		int text;
		switch (newState) {
		case RELEASE_TO_REFRESH:
			text = header ? R.string.pull_to_refresh_header_hint_ready : R.string.pull_to_refresh_footer_hint_ready;
			break;
		case REFRESHING:
			text = header ? R.string.pull_to_refresh_header_hint_loading : R.string.pull_to_refresh_refreshing_label;
			break;
		case NO_MORE_DATA:
			text = R.string.pull_to_refresh_no_more_data;
			break;
		case NETWORK_ERROR:
			text = R.string.pull_to_refresh_network_error;
			break;
		default:
			// Covers RESET and PULL_TO_REFRESH, the resting and still-pulling states.
			text = header ? R.string.pull_to_refresh_header_hint_normal : R.string.pull_to_refresh_header_hint_normal2;
		}
		hintView.setText(text);
		boolean loading = newState == State.REFRESHING;
		// While refreshing the bar shows. Otherwise the header keeps the bar's space (INVISIBLE)
		// and the footer collapses it (GONE).
		progressBar.setVisibility(loading ? VISIBLE : header ? INVISIBLE : GONE);
		if (arrowView != null) {
			// Any running arrow animation is stopped before a new one may start.
			arrowView.clearAnimation();
			arrowView.setVisibility(loading ? INVISIBLE : VISIBLE);
			// Crossing the threshold plays the up animation. The down animation plays only when
			// the state falls back from RELEASE_TO_REFRESH to PULL_TO_REFRESH, not on a reset.
			if (newState == State.RELEASE_TO_REFRESH) {
				arrowView.startAnimation(load(R.anim.pull_arrow_up));
			} else if (old == State.RELEASE_TO_REFRESH && newState == State.PULL_TO_REFRESH) {
				arrowView.startAnimation(load(R.anim.pull_arrow_down));
			}
		}
	}

	private Animation load(int id) {
		return AnimationUtils.loadAnimation(getContext(), id);
	}
}
