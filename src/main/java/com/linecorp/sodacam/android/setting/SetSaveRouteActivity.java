/*
 * Lists the save routes the user can pick from in a single-column RecyclerView with a thin divider
 * under each row. The rows are added once in onCreate, in a fixed order that depends on region,
 * device and storage. The adapter is told to redraw only after all rows are in. Taps are handled
 * through an item touch listener and a GestureDetector built with the route that was current when
 * the screen opened.
 */
package com.linecorp.sodacam.android.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.SodaApplication;
import com.snowcorp.sodacn.android.R;

import unnamed.BaseActivity;
import unnamed.CameraConfig;
import unnamed.Region;
import unnamed.RegionConfig;

public class SetSaveRouteActivity extends BaseActivity {
	RecyclerView recyclerView;
	SaveRouteAdapter adapter;
	GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_save_route_activity_layout);

		View closeButton = findViewById(R.id.close_imageview);
		closeButton.setOnClickListener(v -> finish());

		recyclerView = (RecyclerView) findViewById(R.id.save_route_recyclerview);

		// Filled below: every region starts with DCIM_CAMERA then DCIM_SODA, the China branch may
		// append SANGJI and then MEIZU_DCIM, and SD_SODA comes last only when storage is writable.
		adapter = new SaveRouteAdapter();

		recyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new DividerDecoration());

		SaveRoute currentSaveRoute = SaveRouteUtil.getCurrentSaveRoute();

		gestureDetector = new GestureDetector(recyclerView.getContext(), new SaveRouteTapListener(this, currentSaveRoute));

		recyclerView.addOnItemTouchListener(new SaveRouteTouchListener(this));

		if (Region.CHINA == RegionConfig.region) {
			adapter.addItem(SaveRoute.DCIM_CAMERA);
			adapter.addItem(SaveRoute.DCIM_SODA);

			if (SaveRouteUtil.checkSangjiAvailable()) {
				adapter.addItem(SaveRoute.SANGJI);
			}

			if (CameraConfig.isMeizuDevice()) {
				adapter.addItem(SaveRoute.MEIZU_DCIM);
			}
		} else {
			adapter.addItem(SaveRoute.DCIM_CAMERA);
			adapter.addItem(SaveRoute.DCIM_SODA);
		}

		if (SaveRouteUtil.isStorageWritable()) {
			adapter.addItem(SaveRoute.SD_SODA);
		}

		adapter.notifyDataSetChanged();
	}

	public static void start(Activity srcActivity) {
		Intent intent = new Intent(srcActivity, SetSaveRouteActivity.class);
		srcActivity.startActivity(intent);
	}

	private static class DividerDecoration extends RecyclerView.ItemDecoration {

		/**
		 * Read once at class load from the application context, so that context must exist before
		 * the first decoration is created. The cast truncates: a dimension of 1.5 px becomes 1,
		 * and one below 1 px becomes 0, which draws nothing.
		 */
		private final static int dividerHeight = (int) SodaApplication.getAppContext().getResources().getDimension(R.dimen.dp_0_5);

		private final Paint dividerPaint;

		public DividerDecoration() {
			dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			dividerPaint.setStyle(Paint.Style.FILL);
			dividerPaint.setColor(androidx.core.content.ContextCompat.getColor(SodaApplication.getAppContext(), R.color.line_e9e9e9));
		}

		@Override
		public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
			super.onDrawOver(c, parent, state);

			for (int i = 0; i < parent.getChildCount(); i++) {
				View child = parent.getChildAt(i);
				c.drawRect(child.getLeft(), child.getBottom() - dividerHeight, child.getRight(),
						child.getBottom(), dividerPaint);
			}
		}
	}
}
