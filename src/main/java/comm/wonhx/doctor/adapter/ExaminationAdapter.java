/*
 * Shows examination records in a list, each with its effective date, record name, result and a
 * grid of images. For each row the image paths are turned into full URLs with
 * ConfigHttpUrl.getAllWebFile and handed to a new PublishGridListAdapter on the row's
 * NoScrollGridView. setData swaps the whole list and refreshes the view.
 */
package comm.wonhx.doctor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ExaminationAllInfo;
import comm.wonhx.doctor.ui.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ExaminationAdapter extends BaseAdapter {

    private Activity context;

    /**
     * Read on every getCount and getView call, so it must not be null once the adapter is
     * attached.
     */
    private List<ExaminationAllInfo.ExaminationAll> data;

    private int layoutId;

    public List<ExaminationAllInfo.ExaminationAll> getData() {
        return data;
    }

    /**
     * Replaces the list reference rather than copying items, and then notifies so the list redraws
     * with the new data.
     */
    public void setData(List<ExaminationAllInfo.ExaminationAll> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    // 初始化
    public ExaminationAdapter(Activity context, int layoutId, List<ExaminationAllInfo.ExaminationAll> data) {
        super();
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(layoutId, null);

            holder.item_health_exam_tv = (TextView) convertView.findViewById(R.id.item_health_exam_tv);
            holder.item_exam_tv = (TextView) convertView.findViewById(R.id.item_exam_tv);
            holder.item_heath_result_tv = (TextView) convertView.findViewById(R.id.item_heath_result_tv);
            holder.img_grid = (NoScrollGridView) convertView.findViewById(R.id.img_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text fields are set before the image check, so rows without images still show their
        // date, name and result.
        holder.item_health_exam_tv.setText(data.get(position).getEffective_date());
        holder.item_exam_tv.setText(data.get(position).getRecordname());
        holder.item_heath_result_tv.setText(data.get(position).getResult());
        List<ExaminationAllInfo.ExaminationImgPath> img_path = data.get(position).getImg_path();
        // Rows without images clear the grid adapter and return before a new one is set.
        if (img_path == null||img_path.size()==0) {
            holder.img_grid.setAdapter(null);
            return convertView;
        }
        // Builds a new list of URLs on each bind, one for each image entry, in the same order as
        // the record's paths.
        ArrayList<String> imgPathList = new ArrayList<>();
        for (ExaminationAllInfo.ExaminationImgPath examinationImgPath : img_path) {
            String path = ConfigHttpUrl.getAllWebFile(examinationImgPath.getPath());
            imgPathList.add(path);

        }
        // A new grid adapter is created on every bind, so a recycled row never shows the images of
        // the record it held before.
        PublishGridListAdapter gridAdapter = new PublishGridListAdapter(context, imgPathList, holder.img_grid);
        gridAdapter.setTagFlag(1);
        holder.img_grid.setAdapter(gridAdapter);


        return convertView;
    }

    public class ViewHolder {
        public TextView item_health_exam_tv;
        public TextView item_exam_tv;
        public TextView item_heath_result_tv;
        public NoScrollGridView img_grid;
    }

}
