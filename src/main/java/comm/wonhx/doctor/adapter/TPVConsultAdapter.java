/*
 * Binds each text-picture-video consultation to a row, filling in the avatar, the creation time
 * through Controller.compareDateTime, a self-described condition with a fallback, and the patient
 * name.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.gyqd.utils.Controller;
import comm.wonhx.doctor.model.TPVConsultInfo;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.util.List;

public class TPVConsultAdapter extends CommonAdapter<TPVConsultInfo.TPVConsult>{
	/**
	 * Overwritten on every convert call, so these fields hold the views of the row bound last.
	 */
	private CircleImageView imageview;
	private TextView tv_content;
	public TPVConsultAdapter(Context context, List<TPVConsultInfo.TPVConsult> datas,
			int layoutId) {
		super(context, datas, layoutId);
		
	}

	@Override
	public void convert(CommonViewHolder viewHolder, TPVConsultInfo.TPVConsult t, int position) {
		imageview= (CircleImageView) viewHolder.getView(R.id.iv_xiangpian);
		tv_content=(TextView) viewHolder.getView(R.id.tv_content);
		// Any exception while loading the avatar is ignored, so the rest of the row is still
		// bound.
		try{
			ImageLoader.getInstance().displayImage(ConfigHttpUrl.getAllWebFile(t.getLogoImgPath()),imageview, ImageLoaderUtils.getAvatarOption());
		}catch(Exception e){
			
		}
		// Keeps 19 characters, the length of "yyyy-MM-dd HH:mm:ss"; a shorter non-empty value
		// throws. A null or empty date skips the call, so a recycled row keeps the previous time
		// text.
		if(t.getCreateDate()!=null&&!"".equals(t.getCreateDate())){
			Controller.compareDateTime(t.getCreateDate().substring(0, 19), tv_content);
		}
		// A null or empty condition text shows the fixed fallback after the same prefix, so the
		// field is never left blank.
		if(t.getMedical()!=null&&!"".equals(t.getMedical())){
			viewHolder.setText(R.id.tv_descrpition, "病情自述："+t.getMedical());
		}else{
			viewHolder.setText(R.id.tv_descrpition, "病情自述："+"无");
		}
		viewHolder.setText(R.id.tv_name, t.getName()+"");
		
	}

}
