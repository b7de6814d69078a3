/*
 * Grid adapter for picking images by path, up to a maximum count. It keeps the selection list
 * handed to its constructor instead of making its own, so the caller sees every change. After each
 * tap it reports that list through AdapterCallback. convert draws each cell and marks it selected
 * or not, and a click listener made for each cell toggles the selection.
 */
package com.android.ayplatform.activity.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.models.IMViewHolder;
import com.android.ayplatform.utils.album.ImageItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galveza.utils.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.ArrayList;
import java.util.List;

public class ChoosePicAdapter extends CommonAdapter<ImageItem> {

	private int maxPic ;
	private List<String> mSelectedImage = null;
	private AdapterCallback callback;
	public interface AdapterCallback{
		void selectedItem(List<String> mSelectedImage);
	}


	/**
	 * 用户选择的图片，存储为图片的完整路径
	 * @param context
	 * @param mDatas
	 * @param selected
	 * @param itemLayoutId
	 * @param max
	 * @param callback
	 */
	public ChoosePicAdapter(Context context, List<ImageItem> mDatas, List<String> selected , int itemLayoutId,int max,AdapterCallback callback) {
		super(context, mDatas, itemLayoutId);
		this.maxPic = max;
		this.callback = callback;
		this.mSelectedImage = selected;
		// A null list is replaced with an empty one, so the later contains and size calls have a
		// list to work on.
		if(mSelectedImage == null){
			mSelectedImage = new ArrayList<String>();
		}
	}

	public ArrayList<String> getPicList(){
		if(mSelectedImage == null){
			mSelectedImage = new ArrayList<>();
		}
		// The cast requires the list given to the constructor, or created here, to be an
		// ArrayList.
		return (ArrayList<String>) mSelectedImage;
	}
	public void setReset(){
		mSelectedImage.clear();
	}

	@Override
	public void convert(final IMViewHolder helper, final ImageItem item){

		FbImageView mImageView = helper.getView(R.id.id_item_image);
		ImageView mSelect = helper.getView(R.id.id_item_select);
		helper.setImageByUrl(R.id.id_item_image,item.getImagePath());
		//清除复用view上残留的状态
		mImageView.setColorFilter(null);
		//设置ImageView的点击事件
		MyClickListener myClickListener = new MyClickListener(helper);
		mImageView.setOnClickListener(myClickListener);
		// Selection is matched on the URL the holder reports after setImageByUrl, the same value
		// the click listener captured, so a reused cell shows the state of its current image.
		if(mSelectedImage.contains(helper.getImageUrl())){
			mSelect.setImageResource(R.drawable.albums_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}else{
			mSelect.setImageResource(R.drawable.albums_unselected);
			mImageView.setColorFilter(null);
		}


	}

	class MyClickListener implements View.OnClickListener {
		String tempUrl = "";
		SimpleDraweeView mImageView = null;
		ImageView mSelect = null;
		IMViewHolder holder;

		public MyClickListener( IMViewHolder holder) {
			// Captured once at bind time; convert makes a new listener on each bind, so a recycled
			// cell never toggles the image it showed before.
			this.tempUrl = holder.getImageUrl();
			this.holder = holder;
			this.mImageView = holder.getView(R.id.id_item_image);
			this.mSelect =  holder.getView(R.id.id_item_select);
		}

		@Override
		public void onClick(View arg0) {
			// 已经选择过该图片
			if (mSelectedImage.contains(tempUrl) ) {
				mSelectedImage.remove(tempUrl);
				mImageView.setColorFilter(null);
				mSelect.setImageResource(R.drawable.albums_unselected);
			} else {
				// At the limit the tap is refused with a warning and the list stays unchanged.
				if (mSelectedImage.size() < maxPic) {
					mSelectedImage.add(tempUrl);
					mSelect.setImageResource(R.drawable.albums_selected);
					mImageView.setColorFilter(Color.parseColor("#77000000"));
				}else{
					ToastUtil.getInstance().showToast("最多显示"+maxPic+"张", ToastUtil.TOAST_TYPE.WARNING);
				}
			}
			// Called after every tap, refused ones included, so the caller can refresh its
			// counter.
			callback.selectedItem(mSelectedImage);
		}

	}
}
