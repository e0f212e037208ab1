package com.wu.simon.zhongke.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.salvage.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wu.simon.zhongke.bean.ADBean;

import java.util.List;

/**
 * Pager adapter showing one ADBean image per page. With infinite loop on, it reports
 * Integer.MAX_VALUE pages and maps each one back into the list.
 */
public class AutoScrollAdapter extends RecyclingPagerAdapter {

	private Context context;
	private List<ADBean> adList;
	private int size;
	private boolean isInfiniteLoop;

	private TextView mPicTv;

	public AutoScrollAdapter(Fragment fragment, List<ADBean> adList,
			TextView picTv) {
		context = fragment.getActivity();
		this.adList = adList;
		mPicTv = picTv;
		// size is fixed here. If the list changes later, getPosition still wraps by this old
		// count.
		size = adList.size();
		isInfiniteLoop = false;
	}

	public AutoScrollAdapter(Context context, List<ADBean> adList, TextView picTv) {
		this.context = context;
		this.adList = adList;
		mPicTv = picTv;
		size = adList.size();
		isInfiniteLoop = false;
	}

	@Override
	public int getCount() {
		// Infinite loop; an empty list has nothing to loop over, so it reports no pages.
		return isInfiniteLoop && size > 0 ? Integer.MAX_VALUE : adList.size();
	}

	/**
	 * get the real position in the list
	 */
	private int getPosition(int position) {
		// Example: size 3 and position 7 give index 1. Looping pages exist only while size > 0.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = holder.imageView = new ImageView(context);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		ADBean item = adList.get(getPosition(position));
		ImageLoader.getInstance().displayImage(item.getPic(), holder.imageView);
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return view;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The shared TextView shows the title of the page on screen.
		if (mPicTv != null)
			mPicTv.setText(adList.get(getPosition(position)).getTitle());
	}

	static class ViewHolder {
		ImageView imageView;
	}

	/**
	 * @return the isInfiniteLoop
	 */
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * @param isInfiniteLoop
	 *            the isInfiniteLoop to set
	 */
	public AutoScrollAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
