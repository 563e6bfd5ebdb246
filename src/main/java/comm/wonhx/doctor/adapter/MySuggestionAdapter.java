/*
 * Binds each evaluation record to one list row through the convert hook of CommonAdapter, filling
 * in the name, the end date, the reply text, a labelled service type, a five-star score and a
 * round avatar. The five star views are looked up again for every row and held in fields, so those
 * fields only ever point at the row bound last. Avatars go through the shared Universal Image
 * Loader singleton, and any exception while requesting one is swallowed so that binding the row
 * still finishes.
 */
package comm.wonhx.doctor.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.base.CommonAdapter;
import comm.wonhx.doctor.adapter.base.CommonViewHolder;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.MyEvaluateInfo;
import comm.wonhx.doctor.ui.view.CircleImageView;
import comm.wonhx.doctor.utils.ImageLoaderUtils;

import java.util.List;

public class MySuggestionAdapter extends CommonAdapter<MyEvaluateInfo.MyEvaluate> {

    /**
     * Overwritten on every convert call, so these five fields hold the star views of the most
     * recently bound row only; no other method reads them.
     */
    private ImageView iv_star1;
    private ImageView iv_star2;
    private ImageView iv_star3;
    private ImageView iv_star4;
    private ImageView iv_star5;
    /**
     * One reference to the image loader singleton per adapter, reused for every row's avatar.
     */
    ImageLoader imageLoad=ImageLoader.getInstance();
    public MySuggestionAdapter(Context context, List<MyEvaluateInfo.MyEvaluate> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, MyEvaluateInfo.MyEvaluate t, int position) {

        // Appending "" turns a null name into the text "null" instead of handing null to setText.
        viewHolder.setText(R.id.tv_mingzi, t.getName()+"");
        // Keeps the first ten characters, so a value in the form "yyyy-MM-dd HH:mm:ss" shows only
        // "yyyy-MM-dd"; a shorter string throws StringIndexOutOfBoundsException and a null end
        // time throws NullPointerException.
        viewHolder.setText(R.id.iv_time, t.getEndTime().substring(0, 10));
        viewHolder.setText(R.id.tv_content, t.getReplyAppraise()+"");
        // The service type is shown with a fixed suffix appended, and a null type becomes "null"
        // plus that suffix.
        viewHolder.setText(R.id.tv_type,t.getServiceType()+"评价");

          // The views come from the row's holder, so a recycled row reuses the same star views and
          // only their images are reset below.
          iv_star1=(ImageView) viewHolder.getView(R.id.iv_star1);
          iv_star2=(ImageView) viewHolder.getView(R.id.iv_star2);
          iv_star3=(ImageView) viewHolder.getView(R.id.iv_star3);
          iv_star4=(ImageView) viewHolder.getView(R.id.iv_star4);
          iv_star5=(ImageView) viewHolder.getView(R.id.iv_star5);;
        // A non-numeric score throws NumberFormatException. Scores 1 to 5 select that many stars
        // from the left and clear the rest; a zero score clears all five. Negative scores and
        // scores above 5 set no images, so a recycled row keeps its old stars.
        if(Integer.parseInt(t.getReplyScore())==0){
            iv_star1.setImageResource(R.drawable.star_nol);
            iv_star2.setImageResource(R.drawable.star_nol);
            iv_star3.setImageResource(R.drawable.star_nol);
            iv_star4.setImageResource(R.drawable.star_nol);
            iv_star5.setImageResource(R.drawable.star_nol);
        }else
        if(Integer.parseInt(t.getReplyScore())>0){
            if(Integer.parseInt(t.getReplyScore())==1){
                iv_star1.setImageResource(R.drawable.star_sel);
                iv_star2.setImageResource(R.drawable.star_nol);
                iv_star3.setImageResource(R.drawable.star_nol);
                iv_star4.setImageResource(R.drawable.star_nol);
                iv_star5.setImageResource(R.drawable.star_nol);}
            else
            if(Integer.parseInt(t.getReplyScore())==2){
                iv_star1.setImageResource(R.drawable.star_sel);
                iv_star2.setImageResource(R.drawable.star_sel);
                iv_star3.setImageResource(R.drawable.star_nol);
                iv_star4.setImageResource(R.drawable.star_nol);
                iv_star5.setImageResource(R.drawable.star_nol);}
            else
            if(Integer.parseInt(t.getReplyScore())==3){
                iv_star1.setImageResource(R.drawable.star_sel);
                iv_star2.setImageResource(R.drawable.star_sel);
                iv_star3.setImageResource(R.drawable.star_sel);
                iv_star4.setImageResource(R.drawable.star_nol);
                iv_star5.setImageResource(R.drawable.star_nol);}
            else
            if(Integer.parseInt(t.getReplyScore())==4){
                iv_star1.setImageResource(R.drawable.star_sel);
                iv_star2.setImageResource(R.drawable.star_sel);
                iv_star3.setImageResource(R.drawable.star_sel);
                iv_star4.setImageResource(R.drawable.star_sel);
                iv_star5.setImageResource(R.drawable.star_nol);}
            else
            if(Integer.parseInt(t.getReplyScore())==5){
                iv_star1.setImageResource(R.drawable.star_sel);
                iv_star2.setImageResource(R.drawable.star_sel);
                iv_star3.setImageResource(R.drawable.star_sel);
                iv_star4.setImageResource(R.drawable.star_sel);
                iv_star5.setImageResource(R.drawable.star_sel);}
        }


        //根据头像链接设置头像:
        CircleImageView	image	= (CircleImageView)viewHolder.getView(R.id.iv_xiangpian);
        // Any exception from building the address or starting the load is ignored, so a bad logo
        // path leaves the avatar unset instead of failing the whole row.
        try{
            // The stored logo path is passed through ConfigHttpUrl.getAllWebFile before loading,
            // and the avatar display options come from ImageLoaderUtils.
            imageLoad.displayImage(ConfigHttpUrl.getAllWebFile(t.getLogoImgPath()),image, ImageLoaderUtils.getAvatarOption());

        }catch(Exception e){

        }
    }
}
