/*
 * Shows up to nine post pictures in three columns and sets its height from the picture count.
 * setDataResource stores the post, sets the layout height and attaches a fresh adapter whose rows
 * load each picture's thumbnail. A status of "1" loads the thumbnail as a local file; any other
 * status loads it as a URI.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.PictureEntity;
import com.galveza.work_world.entity.PostItem;

public class WorkworldGridView extends GridView{
	private PostItem postItem;
	private Context context;

	public WorkworldGridView(Context context) {
		super(context);
		// context must be set before initParams, because intToDip reads it.
		this.context = context;
		initParams();
	}

	private void initParams(){
		setNumColumns(3);
		setBackgroundColor(Color.parseColor("#ffffff"));
		setHorizontalSpacing(intToDip(15));
		setVerticalSpacing(intToDip(10));
		
	}
	
	public void setDataResource(PostItem postItem){
		this.postItem = postItem;
		setLayoutParams(setGridViewHeight());
		GridViewAdapter adapter = new GridViewAdapter();
		setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	private AbsListView.LayoutParams setGridViewHeight(){
		// These are the layout params an AbsListView parent expects for its rows.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Each row of up to three pictures adds 90dp: 1 to 3 pictures give 90dp, 4 to 6 give
		// 180dp, and 7 or more give 270dp, in line with the nine-picture cap. With no pictures the
		// height stays MATCH_PARENT.
		switch (postItem.getPics().size()) {
		case 0:
			break;
		case 1:
		case 2:
		case 3:
			params.height = intToDip(90);
			break;
		case 4:
		case 5:
		case 6:
			params.height = intToDip(180);
			break;
		default:
			params.height = intToDip(270);
			break;
		}
		return params;
		
	}
	
	//dip值转化为像素值
	private int intToDip(int num){
		// Converts dp to pixels using the display density; at density 2.0, 15 becomes 30.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num, context.getResources().getDisplayMetrics());
	}
	
	private void loadPhoto(FbImageView imageView, PictureEntity pic, String status) {
		String path = pic.getThumbnail();
		if ("1".equals(status)) {
			imageView.setImageUriWithFile(pic.getThumbnail());
		} else {
			imageView.setImageURI(path);
		}
	}

	class GridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Caps the grid at nine, so twelve pictures show only the first nine.
			return postItem.getPics().size() > 9?9:postItem.getPics().size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read postItem directly, so no item object is returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_published_talking_picture, null);
				viewHolder.img = (FbImageView) convertView.findViewById(R.id.item_published_talking_picture_img);

				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			loadPhoto(viewHolder.img, postItem.getPics().get(position), postItem.getStatus());


			
			return convertView;
		}

		class ViewHolder {
			FbImageView img;
		}
		
	}

}
