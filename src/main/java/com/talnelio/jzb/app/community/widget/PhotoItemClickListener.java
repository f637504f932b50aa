/*
 * Turns a tap on a PhotoItemView into a call to OptionChooserActivity. The image's source type,
 * identifiers, view id and delete permission go into a Bundle, which is passed along with the
 * container's id.
 */
package com.talnelio.jzb.app.community.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talnelio.jzb.app.community.activity.base.optionChooser.OptionChooserActivity;

/**
 * 编辑文章时ImageView的点击事件
 */
class PhotoItemClickListener implements View.OnClickListener {
	// 相关联的图像视图
	private PhotoItemView photoView;

	public PhotoItemClickListener(PhotoItemView photoView) {
		this.photoView = photoView;
	}

	@Override
	public void onClick(View v) {
		Bundle params = new Bundle();
		// Source type 1 sends the local path and type 3 sends the server id. Type 2 sends neither.
		switch (photoView.imgSrcType) {
		case 1:
			params.putString("imgPath", photoView.getImgPath());
			break;
		case 3:
			params.putString("imgId", photoView.getImgId());
			break;
		default:
			break;
		}
		params.putInt("imgSrcType", photoView.getImgSrcType());
		params.putInt("imgViewId", photoView.getId());
		params.putBoolean("deleteAble", photoView.getDeleteAble());
		OptionChooserActivity.startChooser((Activity) photoView.getContext(),
				4,
				photoView.getContainer().getId(), params);
	}

}
