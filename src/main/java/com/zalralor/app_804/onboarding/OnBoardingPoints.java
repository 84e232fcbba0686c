/*
 * Shows an onboarding step with two fixed information rows, one about earning points and one about
 * earning badges, each drawn by the base adapter's createMediaBox with an icon and a description
 * string.
 */
package com.zalralor.app_804.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zalralor.app_804.R;

import java.util.ArrayList;
import java.util.List;

class OnBoardingPoints extends OnBoardingAbstractListFragment {
	final static String TAG = OnBoardingPoints.class.getName();
	
	private OnBoardingPointsListAdapter listAdapter;

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listAdapter = new OnBoardingPointsListAdapter(getActivity());
		listAdapter.setListHasBackground(hasBackgroundImage());
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setListAdapter(listAdapter);
	}

	
	@Override
	String getTitleInstructions() {
		return getString(R.string.onboard_points_title);
	}

	
	@Override
	String getBodyInstructions() {
		return getString(R.string.onboard_points_body);
	}

	
	@Override
	int getHeaderXmlResId() {
		return R.drawable.onboarding_icon;
	}
	
	
	private class OnBoardingPointsListAdapter extends OnBoardingAbstractListAdapter {
		private static final int POINTS_ROW = 0;
		private static final int BADGES_ROW = 1;
		
		private static final int MAX_ROW_COUNT = 2;

		/**
		 * Maps each list position to a row kind; the order of the adds in the constructor sets the
		 * display order, points first.
		 */
		private List<Integer> rowItems = new ArrayList<Integer>(MAX_ROW_COUNT);
		
		
		public OnBoardingPointsListAdapter(Activity context) {
			super(context);
			rowItems.add(POINTS_ROW);
			rowItems.add(BADGES_ROW);
		}
		

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call builds a fresh media box and ignores convertView, so rows are never
			// recycled.
			int rowId = rowItems.get(position);
			
			switch (rowId) {
			case POINTS_ROW:
				// Position 0 holds POINTS_ROW, so the first row shows the points icon with the
				// earn-points text.
				convertView = createMediaBox(position, parent, R.drawable.points_icon_light, R.string.earn_points_desc, false);
				break;
			case BADGES_ROW:
				convertView = createMediaBox(position, parent, R.drawable.badges_icon_light, R.string.earn_badges_desc, false);
				break;
			default:
				convertView = null;
				break;
			}
			
			return convertView;
		}

		
		@Override
		public int getCount() {
			// Always two, the number of row kinds added in the constructor.
			return rowItems.size();
		}
	}
}
