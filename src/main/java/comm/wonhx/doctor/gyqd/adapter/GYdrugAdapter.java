/*
 * Binds drug entries to the rows of a list shown inside a scroll view, in a mode chosen by type.
 * Types 0 and 1 show a read-only count and a 查看 button; types 3 and 4 show a delete area and a
 * plus/minus stepper. Stepper taps rewrite the list entry in place through upDrug, then report to
 * MyCallback, while delete taps only report. Tapping txt_edit packs the drug's fields into a
 * Bundle and opens GYdrugPopupWindow at the bottom of view_all, handing it the same list, list
 * view and position. It then hides the keyboard.
 */
package comm.wonhx.doctor.gyqd.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.gyqd.model.GYdrugInfo;
import comm.wonhx.doctor.gyqd.ui.popupwindow.GYdrugPopupWindow;
import comm.wonhx.doctor.gyqd.ui.view.ListViewForScrollView;

import java.util.List;

public class GYdrugAdapter extends BaseAdapter {
    private Context context;
    private List<GYdrugInfo.GYdrug> list;
    private View view_all;
    /**
     * Reassigned on every getView call, so it always refers to the most recently bound row.
     */
    ViewHodle viewHodle;
    /**
     * Not used for binding; it is passed to the popup together with the list.
     */
    private ListViewForScrollView list_drug;
    private int type;// 0、1：查看；3、4：可修改数量和删除
    /**
     * Only the six-argument constructor sets this; the other constructors leave it null.
     */
    private MyCallback myCallback;

    public GYdrugAdapter() {

    }

    public GYdrugAdapter(Context context, List<GYdrugInfo.GYdrug> list, View view_all,
                         ListViewForScrollView list_drug, int type, MyCallback myCallback) {
        this.context = context;
        this.list = list;
        this.view_all = view_all;
        this.list_drug = list_drug;
        this.type = type;
        this.myCallback = myCallback;
    }

    public GYdrugAdapter(Context context, List<GYdrugInfo.GYdrug> list, View view_all,
                         ListViewForScrollView list_drug, int type) {
        this.context = context;
        this.list = list;
        this.view_all = view_all;
        this.list_drug = list_drug;
        this.type = type;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Makes the list view rebind every row from list, for example after the popup or the caller
     * has changed entries.
     */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they shift when entries are deleted.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final GYdrugInfo.GYdrug data = list.get(position);

        // Recycled rows keep their ViewHodle in the tag, so a reused row keeps the text and
        // visibility set for whatever row it showed before.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.activity_gy_details_item, null);
            viewHodle = new ViewHodle(view);
            view.setTag(viewHodle);
        } else {
            viewHodle = (ViewHodle) view.getTag();
        }
        final TextView txtNumber = viewHodle.txt_number;
        // 本行的holder，点击回调里不能用最后绑定的viewHodle
        final ViewHodle holder = viewHodle;
        if (type == 1 || type == 0) {
            viewHodle.txt_edit.setText("查看");
            viewHodle.llayout_number.setVisibility(View.GONE);
            viewHodle.txt_num.setVisibility(View.VISIBLE);
            viewHodle.txt_num.setText("x" + data.getNum());
        } else if (type == 3 || type == 4) {
            viewHodle.txt_edit.setVisibility(View.GONE);
            viewHodle.llayout_del.setVisibility(View.VISIBLE);
            // Only forwards the row position to the callback; removing the entry is left to the
            // caller.
            viewHodle.llayout_del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    myCallback.click(v, position);
                }
            });
            // Seeds the stepper from the entry's count. The listeners below then read this text,
            // not data, as the current count.
            viewHodle.txt_number.setText(data.getNum() + "");
            viewHodle.img_addition.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Empty text counts as 1 before parsing. For example, "3" becomes 4, and since
                    // the result is not "1" the second subtraction drawable is shown.
                    String number = txtNumber.getText().toString();
                    if (null == number || number.equals("")) {
                        number = "1";
                    }

                    int nummber = Integer.parseInt(number);
                    nummber++;
                    txtNumber.setText(nummber + "");
                    if (txtNumber.getText().toString().equals("1")) {
                        holder.img_subtraction
                                .setImageResource(R.drawable.gy_details_subtraction);
                    } else {
                        holder.img_subtraction
                                .setImageResource(R.drawable.gy_details_subtraction2);
                    }
                    // Replaces the entry at this position with a copy holding the new count. The
                    // list therefore matches the stepper without a rebind, and the callback fires
                    // afterwards.
                    upDrug(position, data.getCommodityId(),
                            data.getMedicine_id(), data.getName(),
                            data.getRetailPrice(), data.getSpecification(),
                            data.getUsage(), data.getDosage(), nummber,
                            data.getUsageDosage());
                    myCallback.click(v, position);
                }
            });
            viewHodle.img_subtraction.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String number = txtNumber.getText().toString();
                    if (null == number || number.equals("")) {
                        number = "1";
                    }

                    int nummber = Integer.parseInt(number);
                    // Clamps the count at 1: "1" stays 1 and "5" becomes 4. The first subtraction
                    // drawable then marks that nothing is left to subtract.
                    if (nummber - 1 < 1) {
                        nummber = 1;
                    } else {
                        nummber--;
                    }
                    txtNumber.setText(nummber + "");
                    if (txtNumber.getText().toString().equals("1")) {

                        holder.img_subtraction
                                .setImageResource(R.drawable.gy_details_subtraction);
                    } else {
                        holder.img_subtraction
                                .setImageResource(R.drawable.gy_details_subtraction2);
                    }
                    // Saves the decremented or clamped count the same way the plus button does,
                    // even when the count stayed at 1.
                    upDrug(position, data.getCommodityId(),
                            data.getMedicine_id(), data.getName(),
                            data.getRetailPrice(), data.getSpecification(),
                            data.getUsage(), data.getDosage(), nummber,
                            data.getUsageDosage());
                    myCallback.click(v, position);
                }
            });
        }
        viewHodle.txt_name.setText(data.getName());
        viewHodle.txt_volume.setText(data.getSpecification());
        viewHodle.txt_price.setText(data.getRetailPrice());
        // One listener serves every type, but the Bundle keys differ. In view mode dosage comes
        // from getTimes, in edit mode from getDosage.
        viewHodle.txt_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                if (type == 1 || type == 0) {
                    bundle.putString("name", "" + data.getName());
                    bundle.putString("retailPrice",
                            "" + data.getRetailPrice());
                    bundle.putString("specification",
                            "" + data.getSpecification());
                    bundle.putString("usage", "" + data.getUsage());
                    bundle.putString("dosage", "" + data.getTimes());
                    bundle.putString("num", "" + data.getNum());
                    bundle.putString("remark", "" + data.getUsageDosage());
                } else if (type == 3 || type == 4) {
                    // This changes the adapter-wide field, not just this row. After one tap,
                    // type-4 rows are bound as type 3, and the popup receives 3.
                    type = 3;
                    // Reads the count from the stepper's text rather than data; upDrug keeps the
                    // two equal after each tap.
                    bundle.putInt("number",
                            Integer.parseInt(txtNumber.getText().toString()));
                    bundle.putString("name", "" + data.getName());
                    bundle.putString("retailPrice",
                            "" + data.getRetailPrice());
                    bundle.putString("specification",
                            "" + data.getSpecification());
                    bundle.putString("usage", "" + data.getUsage());
                    bundle.putString("dosage", "" + data.getDosage());
                    bundle.putLong("commodityId", data.getCommodityId());
                    bundle.putString("medicine_id", data.getMedicine_id());
                    bundle.putString("remark", "" + data.getUsageDosage());
                }
                showPopFormBottom(bundle, position);

                // The keyboard is hidden using view_all's window token, whichever view currently
                // has focus.
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        view_all.getWindowToken(), 0);
            }
        });
        // Runs for every type. It picks the subtraction drawable by whether the count text reads
        // exactly "1".
        if (viewHodle.txt_number.getText().toString().equals("1")) {
            viewHodle.img_subtraction
                    .setImageResource(R.drawable.gy_details_subtraction);
        } else {
            viewHodle.img_subtraction
                    .setImageResource(R.drawable.gy_details_subtraction2);
        }
        return view;
    }

    /**
     * The popup receives the mode and Bundle, plus the shared list, list view and position through
     * initUpDrug. The second setSoftInputMode call replaces the first, so adjust-resize is the
     * mode in effect.
     */
    public void showPopFormBottom(Bundle bundle, int position) {
        GYdrugPopupWindow lookPopupWindow = new GYdrugPopupWindow(context,
                view_all, type, bundle);
        lookPopupWindow.initUpDrug(list, list_drug, position);
        lookPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        lookPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        lookPopupWindow.showAtLocation(view_all, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds a fresh GYdrug from only these nine values. Fields not passed, such as the times
     * value the view mode reads, are not carried into the replacement.
     */
    private void upDrug(int position, long commoditiyId, String medicine_id,
                        String name, String pricesubstring, String specification, String usage,
                        String dosage, int nummber, String usageDosage) {
        Log.i("===GYdrugAdapter=修改药品=====", "数量：" + nummber);

        GYdrugInfo.GYdrug upGYdrug = new GYdrugInfo.GYdrug();
        upGYdrug.setCommodityId(commoditiyId);
        upGYdrug.setMedicine_id(medicine_id);
        upGYdrug.setName(name);
        upGYdrug.setRetailPrice(pricesubstring);
        upGYdrug.setSpecification(specification);
        upGYdrug.setUsage(usage);
        upGYdrug.setDosage(dosage);
        upGYdrug.setNum(nummber);
        upGYdrug.setUsageDosage(usageDosage);
        // Swaps the element inside the caller's list object, so every holder of that list sees the
        // new count.
        list.set(position, upGYdrug);

    }

    /**
     * Receives the clicked view and row position after delete, plus and minus taps; the caller
     * decides what to do with them.
     */
    public interface MyCallback {
        void click(View v, int position);
    }

    /**
     * Caches the views of one activity_gy_details_item row. Only some of them are shown, depending
     * on type.
     */
    public class ViewHodle {
        private TextView txt_name;
        private TextView txt_volume;
        private TextView txt_price;
        private TextView txt_number;
        private TextView txt_edit;
        private TextView txt_num;
        private LinearLayout llayout_number;
        private LinearLayout llayout_del;
        private ImageView img_addition;
        private ImageView img_subtraction;

        public ViewHodle(View view) {
            llayout_del = (LinearLayout) view.findViewById(R.id.llayout_del);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_volume = (TextView) view.findViewById(R.id.txt_volume);
            txt_price = (TextView) view.findViewById(R.id.txt_price);
            txt_number = (TextView) view.findViewById(R.id.txt_number);
            txt_edit = (TextView) view.findViewById(R.id.txt_edit);
            img_addition = (ImageView) view.findViewById(R.id.img_addition);
            img_subtraction = (ImageView) view
                    .findViewById(R.id.img_subtraction);
            llayout_number = (LinearLayout) view.findViewById(R.id.llayout_number);
            txt_num = (TextView) view.findViewById(R.id.txt_num);
        }
    }
}
